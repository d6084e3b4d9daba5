/*
 * Callbacks through which a promotions fragment asks its host for snack bars, dialogs, activity
 * launches and store-promotion clicks.
 */
package pt.galp.android.zenvolio.utils;

import android.content.Intent;

public interface PromotionsInterfaceListener {

    void showSnackBar(boolean connectionOk);

    void startActivityFromFragment(Intent intent);

    void showDialogFromFragment();

    void onStorePromoClicked(int position);

    void showLikeDialogFromFragment();

}
