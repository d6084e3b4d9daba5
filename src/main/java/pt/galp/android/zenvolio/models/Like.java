package pt.galp.android.zenvolio.models;

/**
 * Body of campaigns/{id}/like and unlike. The campaign is in the path, so the body carries only
 * the session token and app identification of BaseModelJson.
 */
public class Like extends BaseModelJson {
}
