/*
 * Keeps the user's favourite stations as one JSON array string under a single settings key, read
 * and written through the Utils settings helpers and Gson. Every call reads and parses the whole
 * stored list, changes it in memory and writes it back. No list is cached between calls, so the
 * stored string is the only shared state. Stations are matched by id alone. The local-favorites
 * pair of methods keeps a second, separate list under another key through the application context.
 */
package pt.galp.android.zenvolio.favorites.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.utils.Utils;

public class FavoritesLocalHandler implements IFavoritesOptions {

    /**
     * Key of the stored JSON array, used by add, remove, getAll, updateAllFavorites and
     * isFavorite.
     */
    private static final String SP_FAVOURITES = "sp_favourites";
    private Context mContext;

    public FavoritesLocalHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void add(Station station) {
        if (station == null) {
            return;
        }

        Gson gson = new Gson();
        String favoritesListStr = Utils.getObjectFromSettings(mContext, SP_FAVOURITES, String.class);
        List<Station> stations;
        boolean showAddError = false;
        // With nothing stored, the result is a new one-item list. Otherwise the station is
        // appended only if no stored station has the same id, and TextUtils.equals also treats two
        // null ids as equal.
        if (favoritesListStr != null) {
            stations = gson.fromJson(favoritesListStr, new TypeToken<List<Station>>() {
            }.getType());
            for (Station listStation : stations) {
                if (TextUtils.equals(listStation.getId(), station.getId())) {
                    showAddError = true;
                    break;
                }
            }
            if (!showAddError) {
                stations.add(station);
            }
        } else {
            stations = new ArrayList<>(1);
            stations.add(station);
        }

        // Written even when a duplicate was found, in which case the same list is saved back
        // unchanged. Appending keeps the stored list oldest-first.
        Utils.saveObjectToSettings(mContext, SP_FAVOURITES, gson.toJson(stations));
    }

    @Override
    public void remove(Station station) {
        if (station == null) {
            return;
        }
        Gson gson = new Gson();
        String favoritesListStr = Utils.getObjectFromSettings(mContext, SP_FAVOURITES, String.class);
        if (favoritesListStr != null) {
            ArrayList<Station> stations = gson.fromJson(favoritesListStr,
                    new TypeToken<List<Station>>() {
                    }.getType());

            // Removing through the ListIterator lets entries be dropped mid-loop without a
            // ConcurrentModificationException. The loop keeps going, so every entry with a
            // matching id is removed, and the list is saved after each one. No match means no
            // write.
            ListIterator<Station> listIterator = stations.listIterator();

            while (listIterator.hasNext()) {
                Station iterationStation = listIterator.next();
                if (TextUtils.equals(iterationStation.getId(), station.getId())) {
                    listIterator.remove();
                    Utils.saveObjectToSettings(mContext, SP_FAVOURITES, gson.toJson(stations));
                }
            }
        }

    }

    @Override
    public void saveLocalFavorites(ArrayList<Station> localFavoritesList) {
        // Uses the application context and its own key, so this list is kept apart from the one
        // under SP_FAVOURITES.
        Utils.saveObjectToSettings(ContextProvider.getAppContext(), "lista_stations", localFavoritesList);
    }

    @Override
    public ArrayList<Station> getLocalFavorites() {

        Type listofSuppliers = new TypeToken<ArrayList<Station>>() {
        }.getType();
        // Reads the raw string straight from the preferences file named here. When the key is
        // missing, the empty default makes Gson return null, so callers get null rather than an
        // empty list.
        SharedPreferences sharedPreferences = ContextProvider.getAppContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return new Gson().fromJson(sharedPreferences.getString("lista_stations", ""), listofSuppliers);
    }

    @Override
    public ArrayList<Station> getAll() {
        Gson gson = new Gson();
        String stationsListStr = Utils.getObjectFromSettings(mContext, SP_FAVOURITES, String.class);
        ArrayList<Station> stations = null;
        if (stationsListStr != null) {
            stations = gson.fromJson(stationsListStr,
                    new TypeToken<List<Station>>() {
                    }.getType());

            //invert ArrayList to show new favorites first
            Collections.reverse(stations);
        }

        // Null when nothing was ever saved. The reversal applies only to the returned list and
        // storage stays oldest-first, so stored [A, B, C] comes back as [C, B, A].
        return stations;
    }

    @Override
    public void updateAllFavorites(ArrayList<Station> favoritesArrayList) {
        Gson gson = new Gson();
        // Replaces the whole stored list in the order given. A list taken from getAll is
        // newest-first, so saving it back stores that order and the next getAll flips it again.
        Utils.saveObjectToSettings(mContext, SP_FAVOURITES, gson.toJson(favoritesArrayList));
    }

    @Override
    public boolean isFavorite(Station station) {
        if(station == null){
            return false;
        }

        Gson gson = new Gson();
        String stationsListStr = Utils.getObjectFromSettings(mContext, SP_FAVOURITES, String.class);
        if(stationsListStr != null){
            ArrayList<Station> stations = gson.fromJson(stationsListStr, new TypeToken<List<Station>>(){

            }.getType());
            // Linear scan by id. The method returns false for a null station or when nothing is
            // stored.
            for(Station serviceStation : stations){
                if(TextUtils.equals(serviceStation.getId(), station.getId())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Extract favourites stations ids from the LocalHandler
     * @param context app context
     * @return the array of favourites station ids, and null if it does not exist any
     */
    @Nullable
    public static String[] getFavoritesFromLocalHandler(Context context) {
        String[] fids = null;

        // A fresh handler over the given context, so the ids come out in getAll order, newest
        // first.
        ArrayList<Station> favoriteStationList = new FavoritesLocalHandler(context).getAll();

        // Null both when nothing is stored and when the stored list is empty, so callers never
        // receive an empty array. For example, stored [A, B] yields the ids of B then A.
        if(favoriteStationList != null && !favoriteStationList.isEmpty()) {
            int fCount = favoriteStationList.size();
            fids = new String[fCount];
            for (int i = 0; i < fCount; i++) {
                fids[i] = favoriteStationList.get(i).getId();
            }
        }

        return fids;
    }

}
