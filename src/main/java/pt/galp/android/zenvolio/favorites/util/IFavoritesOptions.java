package pt.galp.android.zenvolio.favorites.util;

import java.util.ArrayList;

import pt.galp.android.zenvolio.models.Station;

public interface IFavoritesOptions {
    /**
     * Adds a station to the favorites.
     */
    void add(Station station);

    /**
     * Deletes a station from the favorites.
     */
    void remove(Station station);

    /**
     * Stores a list kept apart from the one that add, remove and getAll use.
     */
    void saveLocalFavorites(ArrayList<Station> localFavoritesList);

    ArrayList<Station> getLocalFavorites();

    /**
     * Returns all favorite stations, or null if none were saved.
     */
    ArrayList<Station> getAll();

    /**
     * Replaces the whole favorites list.
     */
    void updateAllFavorites(ArrayList<Station> favoritesArrayList);

    /**
     * True when a favorite with the same station id exists.
     */
    boolean isFavorite(Station station);
}
