/*
 * Shows a list of recommended courses and a native ad. onCreate builds the CourseAdapter once from
 * CourseList.defaultCourses. onCreateView inflates the layout, attaches that adapter to a vertical
 * RecyclerView and starts loading an ad for slot AdConfig.adSlotIdA into the layout's ad
 * container.
 */
package pedometer.step.stepcounter.steptracker.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.TT.DisplayUtils;
import pedometer.step.stepcounter.steptracker.base.TT.NativeAdManager;
import pedometer.step.stepcounter.steptracker.course.CourseAdapter;
import pedometer.step.stepcounter.steptracker.course.CourseList;
import pedometer.steps.stepcounter.steptracker.R;

public class HomeWorkoutFragment extends Fragment {
    private RecyclerView recommendRecyclerView;
    private CourseAdapter adapter;
    private FrameLayout adContainer;
    private NativeAdManager adLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than onCreateView, so the same adapter and its data are
        // reattached whenever the fragment's view is recreated.
        adapter = new CourseAdapter(CourseList.defaultCourses);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_workout, container, false);
        adContainer = v.findViewById(R.id.native_ad_container);
        recommendRecyclerView = v.findViewById(R.id.recommend_recyclerView);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recommendRecyclerView.setAdapter(adapter);
        // With nested scrolling off, the list takes no part in nested scroll handling with its
        // parent views.
        recommendRecyclerView.setNestedScrollingEnabled(false);
        // The ad width is the screen width from DisplayUtils minus 50, in whatever unit
        // DisplayUtils returns; a screen width of 1080 gives 1030. The last argument passes 0 as
        // the second size.
        float width = DisplayUtils.getScreenWidth(getActivity()) - 50.0F;
        adLoader = new NativeAdManager(
                getActivity(), AdConfig.adSlotIdA, adContainer,
                width, 0.0F);
        adLoader.loadAd();
        return v;
    }

    @Override
    public void onResume() {
        Log.d("hhhhh", "onResume: ");
        super.onResume();

    }
}
