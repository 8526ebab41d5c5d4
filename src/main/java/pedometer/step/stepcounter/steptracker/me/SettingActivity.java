/*
 * Settings screen for the height, weight and distance units, the app language and a link to the
 * about page. Each row shows the current value from UnitSettings or AppManager and opens a
 * single-choice dialog when tapped. A changed choice is saved and posted as an EventBus event.
 * This activity subscribes to those events itself and rebuilds the matching row, or every row
 * after a language change, so the labels stay in step with the stored values.
 */
package pedometer.step.stepcounter.steptracker.me;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.StartupHelper;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.base.units.Length;
import pedometer.step.stepcounter.steptracker.base.units.Mass;
import pedometer.step.stepcounter.steptracker.base.units.UnitSettings;
import pedometer.step.stepcounter.steptracker.base.units.events.DistanceUnitChangedEvent;
import pedometer.step.stepcounter.steptracker.base.units.events.HeightUnitChangeEvent;
import pedometer.step.stepcounter.steptracker.base.units.events.WeightUnitChangeEvent;
import pedometer.step.stepcounter.steptracker.language.AppManager;
import pedometer.step.stepcounter.steptracker.language.LanguageOption;
import pedometer.step.stepcounter.steptracker.language.events.LanguageChangeEvent;
import pedometer.steps.stepcounter.steptracker.R;

public class SettingActivity extends BaseActivity {
    private UnitSettings unitPreferences;
    private AppManager languageSettings;

    /**
     * The caller's from value travels as the "entry" extra. NEW_TASK is added only when the
     * context is not an Activity, as Android requires.
     */
    public static Intent createIntent(Context context, int from) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("entry", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void initAboutUs() {
        View v = findViewById(R.id.setting_about_us);
        TextView textView = findViewById(R.id.setting_about_us_title);
        textView.setText(R.string.nav_about);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Also run again by onLanguageChanged, so each step must be safe to repeat. setOnClickListener
     * replaces the earlier listener, so repeated runs do not stack handlers.
     */
    private void initSettings() {
        initTitleBar();
        initUnits();
        initHeight();
        initWeight();
        initDistance();
        initLanguage();
        initAboutUs();
    }

    /**
     * Reads the unit again on every call, so the event handler can refresh the symbol just by
     * calling this method.
     */
    private void initDistance() {
        View v = findViewById(R.id.setting_distance);
        TextView textView = findViewById(R.id.setting_distance_title);
        textView.setText(R.string.common_distance);
        Length.LengthUnit distanceUnit = unitPreferences.getDistanceUnit();
        textView = findViewById(R.id.setting_distance_unit);
        textView.setText(distanceUnit.getSymbol());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDistanceDialog();
            }
        });
    }


    private void initUnits() {
        TextView unitTv = findViewById(R.id.setting_unit_title);
        TextView generalTv = findViewById(R.id.setting_general_title);
        unitTv.setText(R.string.setting_units);
        generalTv.setText(R.string.common_general);
    }

    private void initHeight() {
        View v = findViewById(R.id.setting_height);
        TextView textView = findViewById(R.id.setting_height_title);
        textView.setText(R.string.height);
        Length.LengthUnit heightUnit = unitPreferences.getHeightUnit();
        textView = findViewById(R.id.setting_height_unit);
        textView.setText(heightUnit.getSymbol());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeightDialog();
            }
        });
    }

    private void initLanguage() {
        View v = findViewById(R.id.setting_language);
        TextView textView = findViewById(R.id.setting_language_title);
        textView.setText(R.string.nav_language);
        // The name shown comes from the same index that showLanguageDialog uses to mark the
        // current choice.
        int index = languageSettings.getCurrentLanguageIndex();
        String lngStr = languageSettings.getLanguageName(index);

        textView = findViewById(R.id.setting_language_spec);
        textView.setText(lngStr);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });
    }

    private void initTitleBar() {
        TextView titleTv = findViewById(R.id.title_bar_text);
        titleTv.setText(R.string.nav_setting);
        findViewById(R.id.title_bar_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWeight() {
        View v = findViewById(R.id.setting_weight);
        TextView textView = findViewById(R.id.setting_weight_title);
        textView.setText(R.string.weight);
        Mass.MassUnit weightUnit = unitPreferences.getWeightUnit();
        textView = findViewById(R.id.setting_weight_unit);
        textView.setText(weightUnit.getSymbol());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeightDialog();
            }
        });
    }

    private void showDistanceDialog() {
        final boolean isMetricDistance = unitPreferences.isDistanceMetric();
        // isDistanceMetric true gives 1, and 1 ^ 1 = 0 marks the first row. false gives 0 ^ 1 = 1,
        // the second row.
        int checkedItem = (isMetricDistance ? 1 : 0);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.settingDialog);
        builder.setTitle(R.string.common_distance);
        // the first item stands for the metric setting
        builder.setSingleChoiceItems(R.array.distance_unit, checkedItem ^ 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean isMetric = (which == 0);
                // Only an actual change is saved and posted, so choosing the current row just
                // closes the dialog.
                if (isMetricDistance != isMetric) {
                    unitPreferences.setDistanceMetric(isMetric);
                    // This activity is subscribed, so the post comes back to onDistanceUnitChanged
                    // and the row's unit symbol is redrawn.
                    EventBus.getDefault().post(DistanceUnitChangedEvent.create(isMetric));
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showHeightDialog() {
        final boolean isMetricHeight = unitPreferences.isHeightMetric();
        // Same inversion as the distance dialog: metric marks row 0, which matches which == 0 in
        // the handler.
        int checked = (isMetricHeight ? 1 : 0);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.settingDialog);
        builder.setTitle(R.string.height);
        builder.setSingleChoiceItems(R.array.height_unit, checked ^ 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean isMetric = (which == 0);
                if (isMetricHeight != isMetric) {
                    unitPreferences.setHeightMetric(isMetric);
                    // Delivered back to onHeightUnitChanged, which redraws only the height row.
                    EventBus.getDefault().post(HeightUnitChangeEvent.create(isMetric));
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showLanguageDialog() {
        // Captured before the dialog opens, so the handler compares against the language active
        // when the dialog was shown.
        final int currentIndex = languageSettings.getCurrentLanguageIndex();

        CharSequence[] names = languageSettings.getLanguageNames();
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.settingDialog);
        builder.setTitle(R.string.nav_language);
        builder.setSingleChoiceItems(names, currentIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which != currentIndex) {
                    // The index is stored first, the option is looked up, the language is applied
                    // and saved, and only then is the event posted. Subscribers therefore see the
                    // new language already in force.
                    languageSettings.setLanguageIndex(which);
                    LanguageOption selectedOption = languageSettings.getLanguageOption(which);
                    languageSettings.applyLanguage();
                    languageSettings.persistLanguage(which);
                    // Among its subscribers is onLanguageChanged here, which reruns initSettings
                    // to reload every label in the new language.
                    EventBus.getDefault().post(new LanguageChangeEvent(selectedOption));
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showWeightDialog() {
        final boolean isMetricWeight = unitPreferences.isWeightMetric();
        // Same metric-to-row-0 mapping as the height and distance dialogs.
        int checked = (isMetricWeight ? 1 : 0);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.settingDialog);
        builder.setTitle(R.string.weight);
        builder.setSingleChoiceItems(R.array.weight_unit, checked ^ 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean isMetric = (which == 0);
                if (isMetricWeight != isMetric) {
                    unitPreferences.setWeightMetric(isMetric);
                    EventBus.getDefault().post(WeightUnitChangeEvent.create(isMetric));
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // StartupHelper.init runs before the back navigation, but only on the system back path.
        // The title-bar arrow calls finish() and skips it.
        StartupHelper.init();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtils.setStatusBarColor(this, R.color.color_status_purple);
        // The subscription starts before initSettings, so events posted from the dialogs are
        // always delivered back here.
        EventBus.getDefault().register(this);
        unitPreferences = UnitSettings.getInstance();
        languageSettings = AppManager.getInstance();
        initSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDistanceUnitChanged(DistanceUnitChangedEvent distanceUnitChangedEvent) {
        initDistance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeightUnitChanged(HeightUnitChangeEvent heightUnitChangeEvent) {
        initHeight();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChanged(LanguageChangeEvent languageChangeEvent) {
        initSettings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightUnitChanged(WeightUnitChangeEvent weightUnitChangeEvent) {
        initWeight();
    }


}
