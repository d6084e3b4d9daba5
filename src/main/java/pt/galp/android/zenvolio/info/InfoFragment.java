/*
 * Shows the info screen, made of the app version label and a list of three entries: privacy
 * policy, terms, and tutorial. Tapping a document entry posts a NavigateToFragmentEvent on the
 * EventBus carrying a WebViewFragment for the matching URL, with the row text as its title.
 * Tapping the tutorial instead starts the intro activity. The context kept from onAttach until
 * onDetach is used for the adapter and the tutorial intent.
 */
package pt.galp.android.zenvolio.info;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import zenvolio.intro.NewIntroActivity;

import java.util.Arrays;
import java.util.List;

import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewFragment;
import pt.galp.android.zenvolio.databinding.FragmentInfoBinding;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;

/**
 * use {@link InfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class InfoFragment extends GalpBaseFragment {

    /**
     * These labels are also the switch keys in the click handler, so editing a label's text
     * changes which case it matches.
     */
    public static final String PRIVACY_POLICY = "Política de Privacidade";
    public static final String TERMS_AND_CONDITIONS = "Termos e Condições";
    public static final String ABOUT_US = "Acerca da Aplicação";
    public static final String TUTORIAL = "Tutorial";

    /**
     * The array order is the display order of the list.
     */
    private String[] rows = {PRIVACY_POLICY, TERMS_AND_CONDITIONS, TUTORIAL};

    private Context mContext;
    private FragmentInfoBinding infoBinding;



    public InfoFragment() {
        // Required empty public constructor
    }

    public static InfoFragment newInstance() {

        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        infoBinding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),R.layout.fragment_info, container, false);

        return infoBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        setVersionLabel();

        final List list = Arrays.asList(rows);

        // mContext is set in onAttach, which runs before onViewCreated.
        InfoArrayAdapter adapter = new InfoArrayAdapter(mContext, list);
        infoBinding.listView.setAdapter(adapter);
        infoBinding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                // The label is read from the clicked view, not looked up by index, which relies on
                // the item layout's root being a TextView.
                String text = ((TextView)view).getText().toString();
                String url = null;

                switch (text) {
                    case PRIVACY_POLICY:
                        url = Globals.PRIVACY_POLICY_URL;
                        break;
                    case TERMS_AND_CONDITIONS:
                        url = Globals.TERMS_URL;
                        break;
                    case ABOUT_US:
                        url = Globals.ABOUT_URL;
                        break;
                    case TUTORIAL:
                        Intent startTarget = new Intent(mContext, NewIntroActivity.class);
                        Bundle b = new Bundle();
                        // The intro screen receives isFirstTimeTutorial set to false.
                        b.putBoolean("isFirstTimeTutorial", false);
                        startTarget.putExtras(b);
                        startActivity(startTarget);
                        // Returning here keeps the web view event from being posted for the
                        // tutorial.
                        return;
                    default:
                        break;
                }

                // A label matching no case leaves url null, and it is still passed on.
                EventBus.getDefault().post(new NavigateToFragmentEvent(WebViewFragment.newInstance(url, text, 0), true));

            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String onGetFragmentTitle() {
        return this.getString(R.string.about_us_menu_str);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no context after it leaves its host.
        this.mContext = null;
    }


    private void setVersionLabel() {
        // Shows the app version name from Globals.
        infoBinding.tvAppVersionValue.setText(String.valueOf(Globals.VERSION_NAME));
    }
}
