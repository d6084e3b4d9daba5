/*
 * Callback for an expired session token; MainActivity responds by removing the stored user.
 */
package pt.galp.android.zenvolio;

public interface OnSessionTokenExpiredListener {

  public void onSessionTokenExpired();
}
