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
import com.dravono.apps.core.ui.base.BaseColoredFragment;
import com.dravono.apps.feature.chat.chatroom.ChatRoomConfig;
import com.dravono.apps.feature.chat.chatroom.ChatRoomFragment;
import com.dravono.apps.feature.videos.base.PlayerView;

import com.dravono.apps.core.ui.theme.coloring.Coloring;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LiveDiscussionFragment extends BaseColoredFragment {

	private final Lazy args$delegate;
	/**
	 * Maps view ids to found views; getCachedView creates it on the first lookup.
	 */
	private HashMap viewCache;

	public LiveDiscussionFragment() {
		this.args$delegate = LazyKt.lazy(new ArgsProvider());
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
			playerView.bind(videoStream, args.getThumbnail());
		}

		View playerView = getCachedView(com.dravono.apps.android.najahconnect.R.id.playerView);
		// Visibility is set in both cases, so the player stays hidden whenever no stream was
		// passed.
		playerView.setVisibility(videoStream != null ? View.VISIBLE : View.GONE);
		args = args();
		String id = args.getDiscussion().getId();
		args = args();
		String name = args.getDiscussion().getName();
		ChatRoomConfig chatRoomConfig = new ChatRoomConfig(id, null, null, name, true, false, false);
		// A new chat room fragment is created each time the view is created. The child fragment
		// manager ties its lifetime to this fragment.
		ChatRoomFragment fragment = ChatRoomFragment.Companion.newInstance(chatRoomConfig);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace(com.dravono.apps.android.najahconnect.R.id.frameLayout, fragment);
		transaction.commit();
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

	private final class ArgsProvider extends Lambda<LiveDiscussionFragmentArgs> implements Function0<LiveDiscussionFragmentArgs> {

		@Override
		public final LiveDiscussionFragmentArgs invoke() {
			return LiveDiscussionFragmentArgs.fromBundle(LiveDiscussionFragment.this.requireArguments());
		}

		ArgsProvider() {
			super(0);
		}
	}
}
