/*
 * Shows a live discussion: an optional video player above a chat room for that discussion.
 * ArgsProvider parses the fragment arguments into LiveDiscussionFragmentArgs. onViewCreated binds
 * the player when a video stream was passed and hides it otherwise. It then places a
 * ChatRoomFragment, built from the discussion's id and name, into the frameLayout container
 * through the child fragment manager. Views are found through getCachedView, and onDestroyView
 * clears that cache so views from a destroyed layout are not reused.
 */
package com.dravono.apps.android.ui.program.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.dravono.apps.core.ui.adapter.vh.VideoStream;
import com.dravono.apps.core.ui.base.ThemedFragment;
import com.dravono.apps.feature.chat.chatroom.ChatRoomConfig;
import com.dravono.apps.feature.chat.chatroom.ChatRoomFragment;
import com.dravono.apps.feature.videos.base.PlayerView;

import shared.core.ui.common.feature.theme.color.Coloring;

import java.util.HashMap;

public final class LiveDiscussionFragment extends ThemedFragment {

	private final l.h_2 args$delegate;
	/**
	 * Maps view ids to found views; getCachedView creates it on the first lookup.
	 */
	private HashMap viewCache;

	public LiveDiscussionFragment() {
		this.args$delegate = l.i_2.a(new ArgsProvider());
	}

	private LiveDiscussionFragmentArgs args() {
		return (LiveDiscussionFragmentArgs) args$delegate.getValue();
	}

	@Override
	public void clearViewCache() {
		HashMap cache = this.viewCache;
		if (cache != null) {
			cache.clear();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(com.dravono.apps.android.najahconnect.R.layout.fragment_live_discussion, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LiveDiscussionFragmentArgs args = args();
		VideoStream videoStream = args.getVideoStream();
		// The player is bound only when a stream exists, with the thumbnail from the same
		// arguments.
		if (videoStream != null) {
			PlayerView playerView = (PlayerView) getCachedView(com.dravono.apps.android.najahconnect.R.id.playerView);
			args = args();
			PlayerView.bind$default(playerView, videoStream, args.getThumbnail(), false, false, 12, null);
		}

		View playerView = getCachedView(com.dravono.apps.android.najahconnect.R.id.playerView);
		// Visibility is set in both cases, so the player stays hidden whenever no stream was
		// passed.
		playerView.setVisibility(videoStream != null ? View.VISIBLE : View.GONE);
		args = args();
		String id = args.getDiscussion().getId();
		args = args();
		String name = args.getDiscussion().getName();
		ChatRoomConfig chatRoomArgs = new ChatRoomConfig(id, null, null, name, true, false, false, false, 164, null);
		// A new chat room fragment is created each time the view is created. The child fragment
		// manager ties its lifetime to this fragment.
		ChatRoomFragment fragment = ChatRoomFragment.Companion.newInstance(chatRoomArgs);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.s(com.dravono.apps.android.najahconnect.R.id.frameLayout, fragment);
		transaction.j();
	}

	@Override
	protected void applyColoring(Coloring coloring) {
		super.applyColoring(coloring);
		((PlayerView) this.getCachedView(com.dravono.apps.android.najahconnect.R.id.playerView)).applyColoring(coloring);
	}

	/**
	 * Returns null without caching anything when the fragment has no view yet. A lookup that finds
	 * nothing stores null, and the next call treats that as a miss and searches again.
	 */
	public View getCachedView(int resId) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View) this.viewCache.get(resId);
		if (view == null) {
			View root = this.getView();
			if (root == null) {
				return null;
			}

			view = root.findViewById(resId);
			this.viewCache.put(resId, view);
		}

		return view;
	}

	private final class ArgsProvider extends l.c0.d.l_2<LiveDiscussionFragmentArgs> implements l.c0.c.a<LiveDiscussionFragmentArgs> {

		@Override
		public final LiveDiscussionFragmentArgs c() {
			return LiveDiscussionFragmentArgs.fromBundle(LiveDiscussionFragment.this.requireArguments());
		}

		ArgsProvider() {
			super(0);
		}
	}
}
