/*
 * Plays one video named by the "url" argument in a VideoView with the standard media controller. A
 * loader shows until the player is prepared or fails, playback starts as soon as it is prepared,
 * and leaving the screen pauses it.
 */
package com.elbedex.wizapp.fragments.coach;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;

/**
 * Plays a package video full screen. The "url" argument is the stored media path, which is read
 * from the same media storage as the package images.
 */
public class VideoPlayerFragment extends Fragment {

    private VideoView videoView;
    private ProgressBar loader;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_player, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView = view.findViewById(R.id.vvPlayer);
        loader = view.findViewById(R.id.pbLoader);
        view.findViewById(R.id.ibBack).setOnClickListener(v -> getFragmentManager().popBackStack());

        MediaController controller = new MediaController(getActivity());
        // The controller bar is placed against the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // Playback starts here rather than after setVideoURI, because the stream can only play
        // once it is prepared.
        videoView.setOnPreparedListener(mp -> {
            loader.setVisibility(View.GONE);
            videoView.start();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            // Returning false leaves the error to VideoView's own handling, which shows its error
            // message.
            loader.setVisibility(View.GONE);
            return false;
        });
        // The argument is appended to a fixed media base address, so the fragment must be created
        // with arguments.
        videoView.setVideoURI(Uri.parse("https://storage.example/media/" + getArguments().getString("url")));
    }

    @Override
    public void onPause() {
        super.onPause();
        // This only pauses; nothing restarts playback when the screen returns.
        videoView.pause();
    }
}
