/*
 * Formats an hour and minute as two-digit, colon-separated text; for example, 7 and 5 become
 * 07:05.
 */
package pedometer.step.stepcounter.steptracker.reminder;

import java.util.Locale;

public class TimeFormatter {

  public static String formatTime(int hour, int minute) {
    // 小时值如果是1位补0
    String hourString = String.format(Locale.US, "%02d", hour);
    // 分钟值如果是1位补0
    String minuteString = String.format(Locale.US, "%02d", minute);

    return hourString + ":" + minuteString;
  }
}
