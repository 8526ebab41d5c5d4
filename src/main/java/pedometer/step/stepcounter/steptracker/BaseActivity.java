/*
 * Every subclass gets its resources from the context held by AppManager instead of its own, so
 * lookups follow whatever context AppManager supplies.
 */
package pedometer.step.stepcounter.steptracker;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import pedometer.step.stepcounter.steptracker.language.AppManager;

public class BaseActivity extends AppCompatActivity {

    @Override
    public Resources getResources() {
        return AppManager.getInstance().getContext().getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
