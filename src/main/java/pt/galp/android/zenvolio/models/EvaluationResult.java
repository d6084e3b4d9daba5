package pt.galp.android.zenvolio.models;

/**
 * The server's verdict on a rating: OK to thank the user, FEEDBACK to ask why the rating is low.
 */
public enum EvaluationResult {
    OK,
    FEEDBACK
}
