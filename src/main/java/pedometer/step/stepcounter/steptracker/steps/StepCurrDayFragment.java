/*
 * Shows today's steps, distance, calories, walking minutes and progress toward the step target,
 * and redraws whenever a step, day-change, record-load or target event is posted. It registers
 * with EventBus in onCreate and unregisters in onDestroy, so it keeps receiving events while its
 * view is re-created; views are bound in onViewCreated, which then draws once. The reset button
 * opens a ResetStepDialog whose chosen count goes to StepManager.resetSteps, and the target button
 * opens StepTargetDialog. Each redraw also refreshes the manager's notification.
 */
package pedometer.step.stepcounter.steptracker.steps;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.white.progressview.CircleProgressView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pedometer.step.stepcounter.steptracker.base.units.Length;
import pedometer.step.stepcounter.steptracker.base.units.UnitSettings;
import pedometer.step.stepcounter.steptracker.dialog.ResetStepDialog;
import pedometer.step.stepcounter.steptracker.dialog.StepTargetDialog;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.step.stepcounter.steptracker.steps.event.DayChangedEvent;
import pedometer.step.stepcounter.steptracker.steps.event.StepRecordsLoadedEvent;
import pedometer.step.stepcounter.steptracker.steps.event.StepChangedEvent;
import pedometer.step.stepcounter.steptracker.steps.event.TargetStepChangedEvent;
import pedometer.steps.stepcounter.steptracker.R;

public class StepCurrDayFragment extends Fragment implements ResetStepDialog.OnStepResetListener {

    private StepManager stepManager;
    private UnitSettings unitSettings;
    /**
     * Two decimals rounded down (FLOOR), so 1.239 shows as 1.23 rather than 1.24.
     */
    private DecimalFormat decimalFormat;

    // step count
    private TextView stepsCountView;
    // heat
    private TextView burnHeatView;
    // walk time
    private TextView walkTimeView;
    // distance
    private TextView distanceView;
    private TextView unitView;
    // target button
    private TextView targetButton;
    // the progress view
    private CircleProgressView progressView;

    private ResetStepDialog resetDialog;

    /**
     * Reads the current record from StepManager and fills every view from its step count and
     * walking time. Does nothing when no record is available.
     */
    private void refreshStepData() {
        StepBean record = stepManager.getCurrentRecord();
        if (record == null) {
            return;
        }
        int steps = record.getSteps();
        // Distance comes back in centimetres and is converted to the user's chosen unit before it
        // is formatted.
        int cms = stepManager.stepsToDistance(steps);

        Length distance = new Length(cms, Length.LengthUnit.CM);
        Length targetDistance = distance.convert(unitSettings.getDistanceUnit());
        float distanceFloat = targetDistance.getValue();
        String distanceFormat = decimalFormat.format(distanceFloat);
        String unit = targetDistance.getUnit().getSymbol();

        // Milliseconds to whole minutes, truncated: 150,000 ms shows as 2.
        long walkTime = record.getTime() / 60000L;

        float heat = stepManager.getCalories(steps);
        String heatFormat = decimalFormat.format(heat);

        int target = stepManager.getStepTarget();
        // Float division gives a percentage that passes 100 once the target is exceeded. For 30
        // steps against a 6,000 target it is 0.5, which the cast turns into 0.
        int percent = (int)((steps * 100f) / target);

        stepsCountView.setText(String.valueOf(steps));
        burnHeatView.setText(heatFormat);
        walkTimeView.setText(String.valueOf(walkTime));
        distanceView.setText(distanceFormat);
        unitView.setText(unit);

        // Any nonzero count shows at least 1% so the ring is not empty after walking; the 30-step
        // case above becomes 1.
        if (percent == 0 && steps > 0) {
            percent = 1;
        }
        progressView.setProgress(percent);
        // Keeps the notification's figures matched to what this screen shows.
        stepManager.refreshNotification();
    }

    /**
     * Sets the button text from the current target and attaches its click handler. It runs again
     * on each target change.
     */
    private void refreshTargetView() {
        String targetFormat = String.valueOf(stepManager.getStepTarget());
        targetButton.setText(getResources().getString(R.string.steps_target, targetFormat));
        targetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTargetDialog();
            }
        });
    }

    private void showTargetDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new StepTargetDialog(activity).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        stepManager = StepManager.getInstance();
        unitSettings = UnitSettings.getInstance();

        // Called for its effect only; the returned value is not kept.
        Prefs.getGlobalPrefs();

        decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);

        // Each time the fragment is created, a stored today count that no walk gives is reset to
        // 0: above 4 steps/s, the top speed StepManager.estimateDuration takes, all day long.
        StepBean stepBean = stepManager.getTodayRecord();
        // 24 * 60 * 60 * 4 = 345,600 steps. getSteps is called without a null check, so
        // getTodayRecord must return a record here.
        if (stepBean.getSteps() > 24 * 60 * 60 * 4) {
            stepManager.resetSteps(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_curr_day_steps, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCacheLoaded(StepRecordsLoadedEvent event) {
        refreshStepData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepChangedEvent event) {
        // Steps are updated in StepManager,
        // we just tell the view to update itself
        refreshStepData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepReset(DayChangedEvent event) {
        // Steps are updated in StepManager,
        // we just tell the view to update itself
        refreshStepData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetStepChanged(TargetStepChangedEvent event) {
        // A target change affects both the button label and the percentage, so both are redrawn.
        refreshTargetView();
        refreshStepData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressView = view.findViewById(R.id.curr_day_circle_view);
        stepsCountView = view.findViewById(R.id.curr_day_steps_count);
        distanceView = view.findViewById(R.id.curr_day_walk_distance);
        unitView = view.findViewById(R.id.curr_day_walk_unit);
        burnHeatView = view.findViewById(R.id.curr_day_burn_heat);
        walkTimeView = view.findViewById(R.id.curr_day_walk_time);
        targetButton = view.findViewById(R.id.curr_day_target_btn);

        view.findViewById(R.id.reset_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on each click. The field keeps the latest one so
                // onResetConfirmed can read its chosen step count.
                resetDialog = new ResetStepDialog(getActivity());
                resetDialog.show();
                resetDialog.setListener(StepCurrDayFragment.this::onResetConfirmed);
            }
        });

        // First draw after binding; later events redraw through the handlers above.
        refreshTargetView();
        refreshStepData();

    }

    @Override
    public void onResetConfirmed(Dialog dialog) {
        // The chosen count is read from the resetDialog field, not from the dialog argument. The
        // view is redrawn at once instead of waiting for an event.
        stepManager.resetSteps(resetDialog.steps);
        refreshStepData();
    }


}
