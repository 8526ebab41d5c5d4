/*
 * Finish screen that hosts the card list and handles leaving. onCreate registers with the default
 * EventBus. When AdConfig.isSplashCooldownOver holds, it also creates a FullScreenAdManager for
 * adSlotIdD and loads it. onCreateView builds the CardManager, and onViewCreated binds the cards
 * and the back arrow. The back arrow and onKey both lead to finishAndExit, which finishes the
 * activity, posts FinishEvent and may show the loaded ad. ShareEvent posts reach onShareClicked on
 * the main thread until onDestroy unregisters.
 */
package pedometer.step.stepcounter.steptracker.excercise.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.TT.FullScreenAdManager;
import pedometer.step.stepcounter.steptracker.excercise.FinishEvent;
import pedometer.step.stepcounter.steptracker.excercise.KeyHandler;
import pedometer.step.stepcounter.steptracker.excercise.cards.CardManager;
import pedometer.step.stepcounter.steptracker.excercise.events.ShareEvent;
import pedometer.steps.stepcounter.steptracker.R;

public class FinishFragment extends Fragment implements KeyHandler {
    private CardManager cardManager;

    public FullScreenAdManager adHelper;

    private void finishAndExit() {
        // finish() only requests closing, so getActivity() still returns the activity for the rest
        // of this call.
        getActivity().finish();
        EventBus.getDefault().post(FinishEvent.instance);
        // The ad is shown only when AdConfig.isSplashCooldownOver and
        // AppUtils.isInterstitialCooldownOver both return true for the activity.
        if (AdConfig.isSplashCooldownOver(getActivity())
                && AppUtils.isInterstitialCooldownOver(getActivity())) {
            // adHelper stays null when the splash cooldown was not over in onCreate.
            if (adHelper != null) {
                adHelper.showAd(getActivity());
            }
        }
    }

    public static Fragment newInstance() {
        return new FinishFragment();
    }

    @Override
    public boolean onKey(int mode) {

        finishAndExit();

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(getActivity(),R.color.color_bg_pink_dark);

        EventBus.getDefault().register(this);

        //ad config

        if (AdConfig.isSplashCooldownOver(getActivity())) {
            adHelper = new FullScreenAdManager(getActivity(),AdConfig.adSlotIdD);
            adHelper.loadAd();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_finish, container, false);
        ViewGroup cardsContainer = root.findViewById(R.id.finish_card_container);
        // cardManager must exist before onViewCreated calls bindCards on it. show inflates the
        // cards and attaches them here.
        cardManager = new CardManager(cardsContainer);
        cardManager.show(StepApplication.getAppContext());
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareClicked(ShareEvent event) {
        final FragmentActivity activity = getActivity();
        // A share post that arrives after the fragment detaches finds no activity and is ignored.
        if (activity == null) {
            return;
        }
        AppUtils.shareApp(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.finish_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAndExit();
            }
        });
        cardManager.bindCards();
    }
}
