/*
 * Checks that steps and weights are stored once per day. Day 20000 is saved with 1200 and then
 * 1500 steps, and a query over 20000..20001 returns one row holding 1500 steps and time 700000, so
 * the later save replaces the earlier one and day 20002 falls outside the range. For weights, day
 * 20001 gets 71.5 and then 69.5; the list has two entries, day 20000 first and 69.5 second.
 */
package pedometer.step.stepcounter.steptracker.data;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pedometer.step.stepcounter.steptracker.p.repository.StepDao;
import pedometer.step.stepcounter.steptracker.steps.StepBean;
import pedometer.step.stepcounter.steptracker.workout.WeightRecord;

@RunWith(RobolectricTestRunner.class)
public class WorkoutDatabaseTest {

    @Test
    public void daysStepsAndWeightAreStoredOncePerDay() {
        StepDao.saveStep(new StepBean(20000, 1200, 600000));
        StepDao.saveStep(new StepBean(20000, 1500, 700000));
        StepDao.saveStep(new StepBean(20002, 300, 90000));

        Map<Long, StepBean> steps = StepDao.querySteps(20000, 20001);
        assertEquals(1, steps.size());
        assertEquals(1500, steps.get(20000L).getSteps());
        assertEquals(700000, steps.get(20000L).getTime());

        WorkoutDatabase.getInstance().saveWeight(new WeightRecord(71.5f, 20001));
        WorkoutDatabase.getInstance().saveWeight(new WeightRecord(70f, 20000));
        WorkoutDatabase.getInstance().saveWeight(new WeightRecord(69.5f, 20001));
        List<WeightRecord> weights = WorkoutDatabase.getInstance().getWeightRecords();
        assertEquals(2, weights.size());
        // The list comes back in ascending date order even though day 20001 was saved first.
        assertEquals(20000, weights.get(0).getDate());
        assertEquals(69.5f, weights.get(1).getWeight(), 0.001f);
    }
}
