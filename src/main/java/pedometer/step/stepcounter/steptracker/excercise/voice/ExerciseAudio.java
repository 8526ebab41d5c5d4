/*
 * Drives the sound of a workout through one shared instance: spoken prompts through TextToSpeech,
 * a short tick from one MediaPlayer that is reloaded with either a break tick or an exercise tick,
 * and looping background music that fades in. The speech mode is read from the global preferences
 * at construction, and setSpeakLevel updates both the field and the preference. announceSteps
 * serves the countdown before a pose and playTick the pose itself; each remembers the last value
 * it handled so a repeat does not sound twice, and resetStepMark and resetTickMark clear that
 * memory. release frees the tick player and the music.
 */
package pedometer.step.stepcounter.steptracker.excercise.voice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import common.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.step.stepcounter.steptracker.pose.PoseInfoLoader;

/**
 * Manages all audio features during exercises: background music, voice broadcast, tick sounds, etc.
 */
public class ExerciseAudio {

    /**
     * Text resources for one countdown: the start prompt, plus the milestone prompt, number and
     * pose subtitle spoken at eight seconds left by announceSteps.
     */
    public static class SpeechResources {
        private int startTextId; // Resource ID of the text spoken at the start
        private int milestoneTextId; // Resource ID of the text spoken at the milestone
        private int milestoneValue;  // Number spoken at the milestone
        private int poseId;          // Pose whose subtitle is spoken at the milestone

        public SpeechResources(int startTextId, int milestoneTextId, int milestoneValue, int poseId) {
            this.startTextId = startTextId;
            this.milestoneTextId = milestoneTextId;
            this.milestoneValue = milestoneValue;
            this.poseId = poseId;
        }

        public int getPoseId() {
            return poseId;
        }

        public int getMilestoneTextId() {
            return milestoneTextId;
        }

        public int getMilestoneValue() {
            return milestoneValue;
        }

        public int getStartTextId() {
            return startTextId;
        }
    }

    // Speech mode: 1 = silent; 2 = ticks only; 3 = voice and ticks
    private int speakLevel = 3;
    private long lastStepCount = 0; // Last broadcast step count
    private int lastTickValue = 0;
    private TextToSpeech tts;
    /**
     * 0 means nothing is loaded; release sets it back so the next load builds a new player.
     */
    private int tickType; // 1 = break tick loaded, 2 = exercise tick loaded
    private MediaPlayer tickPlayer;
    private PoseInfoLoader poseNames;
    private MediaPlayer bgmPlayer;

    float bgmVolume = 0f;
    /**
     * Created with the looper of the thread that first builds the instance, so fade steps run on
     * that thread.
     */
    private Handler handler = new Handler();

    private void fadeInBgm() {
        bgmVolume = 0f;

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Raises the volume by 0.1 every 300 ms, so full volume is reached after about ten
                // steps, roughly three seconds.
                bgmVolume += 0.1f;
                if (bgmPlayer != null) {
                    bgmPlayer.setVolume(bgmVolume, bgmVolume);
                }
                if (bgmVolume < 1f) {
                    handler.postDelayed(this, 300);
                }
            }
        });
    }

    public static ExerciseAudio getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isLevelTwo() {
        return speakLevel == 2;
    }

    public boolean isLevelThree() {
        return speakLevel == 3;
    }

    public boolean isBgmEnabled() {
        return Prefs.getGlobalPrefs().getBoolean("exercise_bgm_enable", false);
    }

    /**
     * Reads the stored mode, defaulting to 3; the isLevel checks use the copy held in speakLevel
     * instead.
     */
    public int getSpeakLevel() {
        return Prefs.getGlobalPrefs().getInt("exercise_speak_level", 3);
    }

    public void setBgmEnabled(boolean enabled) {
        Prefs.getGlobalPrefs().edit().putBoolean("exercise_bgm_enable", enabled).apply();
    }

    public void setSpeakLevel(int level) {
        if (level != 1
                && level != 2
                && level != 3) {
            throw new IllegalArgumentException("unknown level: " + level);
        }
        speakLevel = level;
        saveSpeakLevel(level);
    }

    private void saveSpeakLevel(int level) {
        Prefs.getGlobalPrefs().edit().putInt("exercise_speak_level", level).apply();
    }

    private ExerciseAudio() {
        initTts();
        loadBreakTickSound();
        speakLevel = getSpeakLevel();
    }

    public void initTts() {
        Context context = StepApplication.getAppContext();

        poseNames = new PoseInfoLoader(context);

        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                Log.d("onInit", "onInit: "  + status );
                if (status == TextToSpeech.SUCCESS) {
                    // TTS engine successfully initialized
                    tts.setLanguage(Locale.ENGLISH);
                    // Stores 0 when the engine is ready and -1 when it failed to start.
                    Prefs.getGlobalPrefs().edit().putInt("device_tts_enable", 0).apply();
                } else if (status == TextToSpeech.ERROR) {
                    // TTS engine initialization failed
                    Prefs.getGlobalPrefs().edit().putInt("device_tts_enable", -1).apply();
                }
            }
        });
    }

    public void pauseBgm() {
        if (bgmPlayer != null) {
            bgmPlayer.pause();
        }
    }

    public void release() {
        if (tickPlayer != null) {
            tickPlayer.release();
            tickPlayer = null;
            tickType = 0;
        }
        stopBgm();
    }

    public void resetStepMark() {
        lastStepCount = 0;
    }

    public void resetTickMark() {
        lastTickValue = 0;
    }

    public void startBgm() {
        if (!isBgmEnabled()) {
            return;
        }
        if (bgmPlayer == null) {
            createBgmPlayer();
        } else {
            // A paused player is resumed from silence; a missing one is built by createBgmPlayer,
            // which also fades it in and starts it.
            fadeInBgm();
            bgmPlayer.start();
        }
    }

    public void queueSpeech(String text) {
        // QUEUE_ADD plays after whatever is already queued, unlike speakNow, which flushes the
        // queue first.
        tts.speak(text, TextToSpeech.QUEUE_ADD, null);
    }

    public void announceSteps(long secondsLeft, SpeechResources speech) {
        // Loaded before the repeat check, so the break tick is in the player even on a skipped
        // call.
        loadBreakTickSound();

        Context context = StepApplication.getAppContext();
        Resources resource = context.getResources();

        // The same value reported twice is ignored, so each second sounds only once.
        if (lastStepCount == secondsLeft) {
            return;
        }

        if (isLevelTwo()) {
            if (tickPlayer != null) {
                tickPlayer.start();
            }

        } else if (isLevelThree()) {

            // A zero mark means the first call since resetStepMark, so the start prompt is spoken
            // whatever secondsLeft is, dropping any queued speech. After that: 10 and 9 tick, 8
            // queues the milestone prompt, number and pose name, 7 to 4 tick, 3, 2 and 1 are
            // spoken, and 0 makes no sound.
            if (lastStepCount == 0) {
                String starting = resource.getString(speech.getStartTextId());
                speakNow(starting);
            } else if (secondsLeft == 8) {
                String next = resource.getString(speech.getMilestoneTextId());
                String milestone = String.valueOf(speech.getMilestoneValue());
                String label = poseNames.getSubtitle(speech.getPoseId());
                queueSpeech(next);
                queueSpeech(milestone);
                queueSpeech(label);
            } else if (secondsLeft > 3) {
                if (tickPlayer != null) {
                    tickPlayer.start();
                }
            } else if (secondsLeft > 0) {
                queueSpeech(String.valueOf(secondsLeft));
            }
        }

        // Stored in every mode, silent included, so a later repeat is still skipped.
        lastStepCount = secondsLeft;
    }

    public void playTick(int ticks, int reps, boolean timed, int exerciseSeconds) {
        loadExerciseTickSound();

        if (isLevelTwo()) {
            // loadExerciseTickSound has just made tickPlayer non-null, so no check is needed here.
            tickPlayer.start();
        } else if (isLevelThree()) {
            if (reps != lastTickValue) {
                if (timed) {
                    queueSpeech(String.valueOf(reps));
                } else {
                    // Example with exerciseSeconds 30: reps 5 leaves 25 and ticks, reps 10 leaves
                    // 20 and speaks it, reps 25 leaves 5 and speaks it, reps 30 leaves 0 and
                    // ticks; only multiples of ten and the last nine are voiced.
                    int remaining = exerciseSeconds - reps;
                    if (remaining % 10 != 0 && remaining >= 10) {
                        tickPlayer.start();
                    } else if (remaining == 0) {
                        tickPlayer.start();
                    } else {
                        queueSpeech(String.valueOf(remaining));
                    }
                }
                lastTickValue = reps;
            } else {
                // A repeated reps value gets a plain tick.
                tickPlayer.start();
            }
        }
    }

    private void loadExerciseTickSound() {
        // Skips reloading when the exercise tick is already in the player; alternating between
        // break and exercise reloads the asset on each switch.
        if (tickType == 2) {
            return;
        }

        if (tickPlayer == null) {
            tickPlayer = new MediaPlayer();
        }

        tickType = 2;
        loadTick("sound/exercise_tick.mp3");
    }

    private void loadBreakTickSound() {
        if (tickType == 1) {
            return; // Already loaded
        }

        if (tickPlayer == null) {
            tickPlayer = new MediaPlayer();
        }

        tickType = 1;
        loadTick("sound/break_tick.mp3");
    }

    private void loadTick(String assetName) {
        Context context = StepApplication.getAppContext();
        AssetFileDescriptor afd = null;
        try {
            afd = context.getAssets().openFd(assetName);
            // reset returns the player to idle, which setDataSource needs whether or not a sound
            // was loaded before.
            tickPlayer.reset(); // Back to idle state
            tickPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor is closed once the data source is set, before prepare reads the
            // sound.
            afd.close();
            tickPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void speakNow(String text) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public void createBgmPlayer() {
        bgmVolume = 0f;
        Context context = StepApplication.getAppContext();

        if (bgmPlayer == null) {
            bgmPlayer = new MediaPlayer();

            try {
                File bgmFile = new File(context.getFilesDir(), "workout_bgm.mp3");
                // The music is a file in the app's private files directory, opened by its absolute
                // path.
                Uri uri = Uri.parse(bgmFile.getAbsolutePath());
                bgmPlayer.setLooping(true);
                bgmPlayer.setDataSource(context, uri);
                bgmPlayer.prepare();
                fadeInBgm();
                bgmPlayer.start();
            } catch (IOException e) {
                Logger.error(e.toString());
                // A player that never got ready cannot start: it is let go, so the next startBgm
                // tries again.
                bgmPlayer.release();
                bgmPlayer = null;
            }

        }
    }

    public void stopBgm() {
        if (bgmPlayer != null) {
            bgmPlayer.release();
            bgmPlayer = null;
        }

        if (handler != null) {
            // Removes any pending fade step, so the fade loop ends together with the player.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static final class InstanceHolder {
        private static ExerciseAudio instance = new ExerciseAudio();
    }
}
