/*
 * Concrete binding for the login selection screen. Besides the eight views located by id, it
 * captures the root, a nested RelativeLayout and the button row by position. It then wires the
 * Facebook, Google and Galp button views to three click listeners that call back into
 * _internalCallbackOnClick with source ids 1, 2 and 3. Listeners are attached only on a full
 * invalidation. The current LoginListener is read at click time, so replacing it later needs no
 * reattachment, and clicks made while it is null do nothing.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import pt.galp.android.zenvolio.login.LoginListener;

public class FragmentLoginSelectionBindingImpl extends FragmentLoginSelectionBinding implements pt.galp.android.zenvolio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to slots 3 to 10. Slots 0 to 2 have no entry and are read by position as the
        // root, mboundView1 and layLoginButtons.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.lay_btn_facebook, 3);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.lay_btn_google, 4);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.lay_btn_galp, 5);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.layout_terms, 6);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.iv_login_icon, 7);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.tv_header, 8);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.view_locker, 9);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.loadingImageView, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Slot 1, captured by position because it has no entry in the id table above.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback3;

    public FragmentLoginSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: three captured by position plus eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentLoginSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields; onFieldChange accordingly always returns false.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[7]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (AppCompatTextView) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            );
        // Clears the marker tags on the views captured by position, now that they are held in
        // fields.
        this.layLoginButtons.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new pt.galp.android.zenvolio.generated.callback.OnClickListener(this, 2);
        // Each listener holds this binding and a source id that selects the case in
        // _internalCallbackOnClick: 1 is Facebook, 2 Google, 3 Galp. They are created before
        // invalidateAll so that executeBindings can attach them.
        mCallback1 = new pt.galp.android.zenvolio.generated.callback.OnClickListener(this, 1);
        mCallback3 = new pt.galp.android.zenvolio.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, the full-invalidation bit, discarding any pending 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.loginListener is accepted; any other id returns false to tell the caller this
        // layout has no such variable. The cast throws if the value is not a LoginListener.
        boolean variableSet = true;
        if (pt.galp.android.zenvolio.BR.loginListener == variableId) {
            setLoginListener((pt.galp.android.zenvolio.login.LoginListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginListener(@Nullable LoginListener loginListener) {
        // Stores the listener, sets bit 0x1, notifies property observers of BR.loginListener and
        // schedules a rebind. That pass only attaches listeners for bit 0x2, so on its own it
        // changes no view.
        this.mLoginListener = loginListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(pt.galp.android.zenvolio.BR.loginListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset under the lock, so a change that arrives during the pass sets fresh
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        pt.galp.android.zenvolio.login.LoginListener loginListener = mLoginListener;
        // Example: after setLoginListener alone, dirtyFlags is 0x1, and 0x1 & 0x2 is 0, so the
        // click listeners are left as they are. After invalidateAll it is 0x2, and all three are
        // attached.
        if ((dirtyFlags & 0x2L) != 0) {
            this.layBtnFacebook.setOnClickListener(mCallback1);
            this.layBtnGalp.setOnClickListener(mCallback3);
            // Pairing follows the source ids: Google gets mCallback2 and Galp gets mCallback3.
            this.layBtnGoogle.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Any source id not listed falls through and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                pt.galp.android.zenvolio.login.LoginListener loginListener = mLoginListener;
                // loginListener != null
                boolean loginListenerJavaLangObjectNull = false;
                // A click before any listener is set, or after it is set to null, is dropped.
                loginListenerJavaLangObjectNull = (loginListener) != (null);
                if (loginListenerJavaLangObjectNull) {
                    loginListener.onLoginFacebook();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                pt.galp.android.zenvolio.login.LoginListener loginListener = mLoginListener;
                // loginListener != null
                boolean loginListenerJavaLangObjectNull = false;
                loginListenerJavaLangObjectNull = (loginListener) != (null);
                if (loginListenerJavaLangObjectNull) {
                    loginListener.onLoginGoogle();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                pt.galp.android.zenvolio.login.LoginListener loginListener = mLoginListener;
                // loginListener != null
                boolean loginListenerJavaLangObjectNull = false;
                loginListenerJavaLangObjectNull = (loginListener) != (null);
                if (loginListenerJavaLangObjectNull) {
                    loginListener.onLoginGalp();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginListener
        flag 1 (0x2L): null
    flag mapping end*/
}
