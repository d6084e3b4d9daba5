/*
 * Shows the profile settings list as a support Fragment. onCreate records the logged user's id and
 * opens the default Realm, which onDestroy closes. Once the view exists, setupUI finds each row,
 * applies the font and sets the visibility of the personal-data and notifications rows and their
 * separators from the login state. It then wires listeners that write a LogHandler entry and open
 * a screen or an email. onResume re-applies the same visibility rule, and the listeners depend on
 * mContext, which onActivityCreated sets.
 */
package pt.galp.android.zenvolio.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zenvolio.BaseActivity;
import zenvolio.intro.IntroActivity;

import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewActivity;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.profile.personaldata.PersonalDataActivity;
import pt.galp.android.zenvolio.utils.PackageUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

public class ProfileAppFragment extends Fragment {

    /**
     * Stays at its default 0 when no user was stored at creation time.
     */
    private int userId;
    /**
     * Null if Realm.getDefaultInstance threw a RealmError. onDestroy only closes it when it is
     * non-null.
     */
    private Realm realm;
    private ArrayList<LogsData> mLogs;
    private AppCompatTextView mNotifications, mPersonalData;
    private View separator, separatorNotifications;
    /**
     * Set in onActivityCreated, which runs after onViewCreated, so it is still null while setupUI
     * runs. The listeners only read it later, when a row is tapped.
     */
    protected Context mContext;


    public static ProfileAppFragment newInstance() {

        return new ProfileAppFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The user id is only read when a logged user exists, otherwise the getId call would
        // dereference null.
        if(UserUtils.getLoggedUser() != null) {
            userId = UserUtils.getLoggedUser().getId();
        }

        try {
            // A RealmError is caught and printed so the fragment still gets created, with realm
            // left null.
            realm = Realm.getDefaultInstance();
        } catch (RealmError e) {
            e.printStackTrace();
        }

        mLogs = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // No layout is inflated here, so the view is whatever the base Fragment implementation
        // returns.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() only returns the view once onCreateView has returned, so setupUI runs here
        // rather than in onCreate.
        setupUI();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Stores the hosting activity for the click listeners' LogHandler calls and resource
        // lookups.
        mContext = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Login state can change while this fragment is paused, for example after logging in
        // elsewhere, so visibility is re-evaluated on each resume. If setupUI found no view these
        // fields are null and nothing is changed.
        if (mPersonalData == null) {
            return;
        }
        if (!UserUtils.isLoggedIn()) {
            mPersonalData.setVisibility(View.GONE);
            mNotifications.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            separatorNotifications.setVisibility(View.GONE);
        } else {
            mNotifications.setVisibility(View.VISIBLE);
            mPersonalData.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            separatorNotifications.setVisibility(View.VISIBLE);
        }
    }

    private void setupUI() {

        final View view = getView();
        if (view == null) {
            // Returning early leaves every view field null, and onResume detects that case through
            // mPersonalData.
            return;
        }

        mPersonalData = (AppCompatTextView) view.findViewById(R.id.personal_data);
        mNotifications = (AppCompatTextView) view.findViewById(R.id.notifications);
        separator = view.findViewById(R.id.profile_data_separator);
        separatorNotifications = view.findViewById(R.id.profile_data_separator_notifications);

        mPersonalData.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-semibold.ttf"));
        // The two account rows and their two separators are shown or hidden together. Help,
        // improve, about, privacy and terms stay visible in both login states.
        if (!UserUtils.isLoggedIn()) {

            mNotifications.setVisibility(View.GONE);
            mPersonalData.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            separatorNotifications.setVisibility(View.GONE);
        } else {
            mNotifications.setVisibility(View.VISIBLE);
            mPersonalData.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            separatorNotifications.setVisibility(View.VISIBLE);
        }

        mPersonalData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the log entry first, then opens PersonalDataActivity.
                LogHandler.addLog(mContext, mContext.getResources().getString(R.string.edit_profile_personal_data_content));
                startActivity(new Intent(getContext(), PersonalDataActivity.class));

            }
        });


        mNotifications.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-semibold.ttf"));
        mNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHandler.addLog(mContext, mContext.getResources().getString(R.string.notifications));
                // The notifications row opens PrivacyActivity.
                startActivity(new Intent(getContext(), PrivacyActivity.class));
            }
        });


        AppCompatTextView askHelp = (AppCompatTextView) view.findViewById(R.id.profile_help);
        askHelp.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-semibold.ttf"));
        askHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHandler.addLog(mContext, mContext.getResources().getString(R.string.profile_help));
                Intent i = new Intent(ProfileAppFragment.this.getActivity(), IntroActivity.class);
                // Adds the boolean extra bundle.shown.from.help set to true before starting
                // IntroActivity.
                i.putExtra("bundle.shown.from.help", true);
                startActivity(i);
            }
        });

        AppCompatTextView improveApp = (AppCompatTextView) view.findViewById(R.id.profile_improve_app);
        improveApp.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-semibold.ttf"));
        improveApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHandler.addLog(mContext, mContext.getResources().getString(R.string.profile_app_improvements_mail_message));
                final FragmentActivity activity = ProfileAppFragment.this.getActivity();
                // If validateActivity rejects the activity, only the log entry above is written,
                // and no event is registered and no email is started.
                if(BaseActivity.validateActivity(activity)) {

                    // Registers an analytics event using the profile category and action, with an
                    // empty label.
                    GalpApplication.registerEvent(ProfileAppFragment.this.getString(R.string.screen_name_profile_category),
                            ProfileAppFragment.this.getString(R.string.screen_name_profile_action), "");

                    // Build flavour check: only the "es" flavour uses the Spanish address
                    if("pt".equals("es")) {
                        Utils.shareEmailWithMailto(activity, getString(R.string.espana_email),
                                getString(R.string.profile_app_improvements_mail_subject),
                                getString(R.string.profile_app_improvements_mail_message),
                                getString(R.string.profile_app_improvements_mail_intent_title));
                    }else{
                        // Builds the mailto with a fixed recipient, and takes the subject, body
                        // and chooser title from string resources.
                        Utils.shareEmailWithMailto(activity, "feedback@mail.example",
                                getString(R.string.profile_app_improvements_mail_subject),
                                getString(R.string.profile_app_improvements_mail_message),
                                getString(R.string.profile_app_improvements_mail_intent_title));
                    }
                }
            }
        });

        AppCompatTextView aboutApp = (AppCompatTextView) view.findViewById(R.id.profile_about_app);
        aboutApp.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-semibold.ttf"));
        aboutApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FragmentActivity activity = ProfileAppFragment.this.getActivity();
                // Returns before anything else when the fragment has no activity, because
                // getString below needs an attached fragment.
                if (activity == null){return;}
                LogHandler.addLog(mContext, mContext.getResources().getString(R.string.profile_about_app));
                GalpApplication.sendScreenName(ProfileAppFragment.this.getActivity(), getString(R.string.screen_name_about_app));
                Intent aboutIntent = new Intent(activity, WebViewActivity.class);
                aboutIntent.putExtra("bundle_data_title",
                        getString(R.string.nav_menu_label_about));
                // WebViewActivity reads three extras: the title, the URL from Globals and the
                // show-back flag. TermsFragment.openOnWebView sends the same keys.
                aboutIntent.putExtra("bundle_data_url", Globals.ABOUT_URL);
                aboutIntent.putExtra("bundle_data_show_back", true);
                // FLAG_ACTIVITY_NO_HISTORY keeps the web page out of the back stack once the user
                // leaves it.
                aboutIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                PackageUtils.openIntentWithHorizontalSlideAnimation(activity, aboutIntent);
            }
        });

        AppCompatTextView privacyPolicy = (AppCompatTextView) view.findViewById(R.id.profile_privacy_policy);
        privacyPolicy.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-semibold.ttf"));
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FragmentActivity activity = ProfileAppFragment.this.getActivity();
                if (activity == null){return;}
                LogHandler.addLog(mContext, mContext.getResources().getString(R.string.screen_name_privacy_policy));
                GalpApplication.sendScreenName(ProfileAppFragment.this.getActivity(), getString(R.string.screen_name_privacy_policy));
                Intent privacyIntent = new Intent(ProfileAppFragment.this.getActivity(), WebViewActivity.class);
                privacyIntent.putExtra("bundle_data_title",
                        getString(R.string.nav_menu_label_privacy_policy));
                privacyIntent.putExtra("bundle_data_url", Globals.PRIVACY_POLICY_URL);
                privacyIntent.putExtra("bundle_data_show_back", true);
                privacyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                PackageUtils.openIntentWithHorizontalSlideAnimation(activity, privacyIntent);
            }
        });

        AppCompatTextView terms = (AppCompatTextView) view.findViewById(R.id.profile_terms_and_conditions);
        terms.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-semibold.ttf"));
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard-then-open sequence as the about and privacy rows, here opening
                // Globals.TERMS_URL.
                final FragmentActivity activity = getActivity();
                if (activity == null){return;}
                LogHandler.addLog(mContext, mContext.getResources().getString(R.string.screen_name_terms_and_conditions));
                GalpApplication.sendScreenName( getActivity(), getString(R.string.screen_name_terms_and_conditions));
                Intent openTermsConditions = new Intent(getActivity(), WebViewActivity.class);
                openTermsConditions.putExtra("bundle_data_title", getString(R.string.nav_menu_label_terms));
                openTermsConditions.putExtra("bundle_data_url", Globals.TERMS_URL);
                openTermsConditions.putExtra("bundle_data_show_back", true);
                openTermsConditions.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                PackageUtils.openIntentWithHorizontalSlideAnimation(activity, openTermsConditions);
            }
        });
    }

    @Override
    public void onDestroy() {
        // realm is null when opening it failed in onCreate. It is closed before the base onDestroy
        // runs.
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
