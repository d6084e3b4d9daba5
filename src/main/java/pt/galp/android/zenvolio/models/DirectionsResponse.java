package pt.galp.android.zenvolio.models;

/**
 * Answer of the Google Directions call (GoogleMapsWebService). Nothing reads its contents, so it
 * declares no fields.
 */
public class DirectionsResponse {
}
