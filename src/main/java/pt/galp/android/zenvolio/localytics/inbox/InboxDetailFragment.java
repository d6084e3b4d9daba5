/*
 * Fragment that shows an inbox campaign. newInstance packs the campaign's title and creative file
 * Uri into the arguments. onCreate reads the title for the toolbar that hasToolbar turns on, and
 * onViewCreated loads the Uri's string into the WebView. Because both values live in the
 * arguments, the fragment can be recreated without the campaign object.
 */
package pt.galp.android.zenvolio.localytics.inbox;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.localytics.android.InboxCampaign;

import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.R;

/**
 * Shows an inbox campaign's creative page, with the campaign title in the toolbar.
 */
public class InboxDetailFragment extends GalpBaseFragment {

    /**
     * These keys are shared by newInstance and the two readers; renaming one side breaks the
     * lookup.
     */
    private static final String BUNDLE_TITLE = "bundle_title";
    private static final String BUNDLE_CREATIVE_URI = "bundle_creative_uri";

    private String mTitle;

    /**
     * Only called for campaigns that have a creative.
     */
    public static InboxDetailFragment newInstance(InboxCampaign inboxCampaign) {
        InboxDetailFragment fragment = new InboxDetailFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, inboxCampaign.getTitle());
        args.putParcelable(BUNDLE_CREATIVE_URI, inboxCampaign.getCreativeFilePath());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must come from newInstance; a fragment built any other way has none, and
        // this call fails.
        mTitle = getArguments().getString(BUNDLE_TITLE);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String onGetFragmentTitle() {
        // This is the campaign's own title, and it is null when the campaign has none.
        return mTitle;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Uri is read back as the Parcelable that newInstance stored; its string form is what
        // the WebView loads.
        Uri creative = getArguments().getParcelable(BUNDLE_CREATIVE_URI);
        ((WebView) view.findViewById(R.id.inbox_detail_web_view)).loadUrl(creative.toString());
    }
}
