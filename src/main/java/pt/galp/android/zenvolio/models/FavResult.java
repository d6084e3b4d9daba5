package pt.galp.android.zenvolio.models;

/**
 * Body of the stations/{id}/fav calls. The station is in the path, so the body carries only the
 * session token and app identification of BaseModelJson.
 */
public class FavResult extends BaseModelJson {
}
