/*
 * Serves text, image and video data for poses from the "leg" node of the leg_desc.json asset,
 * which is parsed once in the constructor. Every getter takes a 1-based pose id and reads element
 * id - 1 of that array, so id 3 reads element 2. Ids outside the array are not checked here.
 */
package pedometer.step.stepcounter.steptracker.pose;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import json.tree.JsonNode;

public class PoseInfoLoader {
    private JsonNode descNode;
    private Context context;
    private JsonNode rootNode;

    public PoseInfoLoader(Context context) {
        this.context = context;
        // The whole asset is read into one string before parsing, so later getters work only on
        // the parsed tree.
        this.rootNode = new JsonNode(readAsset("leg_desc.json")).getChild("leg");
    }

    /**
     * Returns the file's text with "\n" after each line. On an IOException it logs and returns
     * whatever was read so far, which may be an empty string. The input stream is closed before
     * the reader that wraps it.
     */
    private String readAsset(String fileName) {
        StringBuilder text = new StringBuilder();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.getAssets().open(fileName);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                text.append(line);
                text.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text.toString();
    }

    public int getMuscleResId(int index) {
        String resourceName = this.rootNode.getItem(index - 1).getChild("muscleName").asString();
        // Resolves the stored drawable name to a resource id in this app's package; getIdentifier
        // yields 0 when no drawable has that name.
        return this.context.getResources().getIdentifier(resourceName, "drawable", this.context.getPackageName());
    }

    public String getDesc(int i) {
        // The desc entry is an array of lines; the node is also kept in descNode.
        this.descNode = this.rootNode.getItem(i - 1).getChild("desc");
        return joinDescLines(this.descNode);
    }

    /**
     * Each element is followed by a newline, so ["a", "b"] gives "a\nb\n" and an empty array gives
     * "".
     */
    private String joinDescLines(JsonNode node) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < node.length(); i++) {
            JsonNode line = node.getItem(i);
            text.append(line.asString() + "\n");
        }
        return text.toString();
    }

    public String getSubtitle(int i) {
        JsonNode subTitle = this.rootNode.getItem(i - 1).getChild("subtitle");
        return subTitle.asString();
    }

    public String getTitle(int i) {
        JsonNode title = this.rootNode.getItem(i - 1).getChild("title");
        return title.asString();
    }

    public String getVideoUrl(int i) {
        JsonNode poseYouTubeUrl = this.rootNode.getItem(i - 1).getChild("yturl");
        return poseYouTubeUrl.asString();
    }
}
