/*
 * Fragment whose only job is to inflate the course layout into its container, without attaching it
 * to the container itself and without any data or listeners.
 */
package com.sytarel.anliku.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sytarel.anliku.R;

public class FindCourseFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_course, container, false);
    }
}
