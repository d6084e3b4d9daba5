package pt.galp.android.zenvolio.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.models.Station;

/**
 * The station lists kept on the device for offline use: the last list of stations fetched for the
 * map and list, and the last stations whose details were fetched. Both are saved in settings, so
 * they outlive the process, and every read returns a new list.
 */
public class MapUtils {

    private static final String STATIONS_LIST_CACHE = Globals.STATIONS_LIST + "_cache";

    private MapUtils() { // Prevent external instantiation.
    }

    /**
     * Null until a list has been saved.
     */
    public static ArrayList<Station> getLocalStationsData() {
        return getStations(Globals.STATIONS_LIST);
    }

    public static void saveLocalStationsData(ArrayList<Station> stations) {
        Utils.saveObjectToSettings(GalpApplication.getInstance(), Globals.STATIONS_LIST, stations);
    }

    /**
     * Null until a list has been saved.
     */
    public static ArrayList<Station> getLocalStationsDataCache() {
        return getStations(STATIONS_LIST_CACHE);
    }

    public static void saveLocalStationsDataCache(ArrayList<Station> stations) {
        Utils.saveObjectToSettings(GalpApplication.getInstance(), STATIONS_LIST_CACHE, stations);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<Station> getStations(String key) {
        return (ArrayList<Station>) Utils.getObjectFromSettingsByType(GalpApplication.getInstance(), key,
                new TypeToken<ArrayList<Station>>() {
                }.getType());
    }
}
