/*
 * Routes many unrelated library callbacks to one stored target, so a single object can be passed
 * wherever any of these interfaces is expected. Each method casts target to the type it needs and
 * forwards the call, often to a static helper on that type that takes target as its first
 * argument. Only accept, invoke(Object), timeUsToTargetTime and transform read kind; every other
 * method forwards the same way whatever kind holds. The caller must pair kind with a target of the
 * matching class, as nothing is checked before the cast.
 */
package app.widget;

import android.view.View;

import androidx.activity.q;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.media3.common.FlagSet;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Track;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;

import com.applovin.impl.h5_2;
import com.cloud.hisavana.sdk.api.view.AdDisclaimerView;
import com.cloud.hisavana.sdk.api.view.TNativeView;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.ProgressiveDownloader;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.z;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.common.base.Function;
import com.google.common.collect.m0;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.inmobi.media.B1;
import com.yandex.div.core.view2.divs.widgets.DivPagerView;
import com.yandex.div.internal.widget.indicator.PagerIndicatorView;

import java.util.List;

// One adapter for many callback interfaces; kind selects the behaviour of methods shared by several of them.
public final class DispatchAdapter implements AccessibilityViewCommand, InputConnectionCompat.OnCommitContentListener, ListenerSet.Event, ListenerSet.IterationFinishedEvent, AsyncFunction, DefaultTrackSelector.TrackInfo.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory, BinarySearchSeeker.SeekTimestampConverter, Function, Consumer, OnSuccessListener, DivPagerView.OnItemsUpdatedCallback, androidx.arch.core.util.Function, com.applovin.impl.sdk.c_2.b_2, AdDisclaimerView.ShowDialogListener, com.google.android.exoplayer2.util.ListenerSet.Event, com.google.android.exoplayer2.extractor.BinarySearchSeeker.SeekTimestampConverter, RequirementsWatcher.Listener, CacheWriter.ProgressListener, com.google.android.exoplayer2.source.ProgressiveMediaExtractor.Factory {

	/**
	 * Values not named in a switch fall to its default case, so an unknown kind takes the default
	 * cast rather than failing early.
	 */
	public final int kind;
	/**
	 * The required class of target depends on both the method called and kind.
	 */
	public final Object target;

	public DispatchAdapter(Object target, int kind){
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Forwards the result to d_2.b together with target, whatever kind holds.
	 */
	@Override
	public final void a(com.applovin.impl.sdk.c_2.a_2 result){
		com.applovin.impl.sdk.d_2.b((com.applovin.impl.sdk.d_2) this.target, result);
	}

	/**
	 * Passes target as the Parameters argument to DefaultTrackSelector.a, along with the index,
	 * track group and int array, and returns its list.
	 */
	@Override
	public final List create(int index, TrackGroup group, int[] ints){
		return DefaultTrackSelector.a((DefaultTrackSelector.Parameters) this.target, index, group, ints);
	}
	@Override
	public final void accept(final Object o){
		// Kind 10 hands the cues to the media3 SubtitleExtractor helper; any other kind treats
		// target as m0 and calls its a method.
		switch(this.kind){
			case 10:
				SubtitleExtractor.a((SubtitleExtractor)this.target, (CuesWithTiming)o);
				break;

			default:
				((m0)this.target).a((CuesWithTiming)o);
				break;
		}
	}

	@Override
	public final void invoke(final Object o){
		// o is the listener being notified and target is the value it receives; for example, kind
		// 20 with a CueGroup target calls onCues(cueGroup) on each listener passed in.
		switch(this.kind){
			// Kinds 2 and 3 use the androidx.media3 types and go through SimpleBasePlayer helpers;
			// kinds 17 to 23 and the default call com.google.android.exoplayer2 listener methods
			// directly.
			case 2:
			{
				final Tracks tracks = (Tracks)this.target;
				SimpleBasePlayer.d(tracks, (Player.Listener)o);
				return;
			}
			case 3:
			{
				final MediaMetadata mediaMetadata = (MediaMetadata)this.target;
				SimpleBasePlayer.F(mediaMetadata, (Player.Listener)o);
				return;
			}
			case 17:
			{
				final com.google.android.exoplayer2.MediaMetadata mediaMetadata = (com.google.android.exoplayer2.MediaMetadata)this.target;
				((com.google.android.exoplayer2.Player.Listener) o).onMediaMetadataChanged(mediaMetadata);
				return;
			}
			case 18:
			{
				final AudioAttributes audioAttributes = (AudioAttributes)this.target;
				((com.google.android.exoplayer2.Player.Listener) o).onAudioAttributesChanged(audioAttributes);
				return;
			}
			case 19:
			{
				final TrackSelectionParameters parameters = (TrackSelectionParameters)this.target;
				((com.google.android.exoplayer2.Player.Listener) o).onTrackSelectionParametersChanged(parameters);
				return;
			}
			case 20:
			{
				final CueGroup cueGroup = (CueGroup)this.target;
				((com.google.android.exoplayer2.Player.Listener) o).onCues(cueGroup);
				return;
			}
			// Unlike the other branches, target here is a z, and the value sent is read from its
			// b.P rather than being target itself.
			case 21:
			{
				final z player = (z)this.target;
				((com.google.android.exoplayer2.Player.Listener) o).onMediaMetadataChanged(player.b.P);
				return;
			}
			case 22:
			{
				final Metadata metadata = (Metadata)this.target;
				((com.google.android.exoplayer2.Player.Listener) o).onMetadata(metadata);
				return;
			}
			case 23:
			{
				final DeviceInfo deviceInfo = (DeviceInfo)this.target;
				((com.google.android.exoplayer2.Player.Listener) o).onDeviceInfoChanged(deviceInfo);
				return;
			}
			// Any kind not listed above, including 0, expects target to be a VideoSize.
			default:
			{
				final VideoSize videoSize = (VideoSize)this.target;
				((com.google.android.exoplayer2.Player.Listener) o).onVideoSizeChanged(videoSize);
				return;
			}
		}
	}
	/**
	 * Returns the boolean from c() on the BottomSheetDragHandleView target unchanged.
	 */
	@Override
	public final boolean a(View view) {
		return ((BottomSheetDragHandleView) this.target).c();
	}
	/**
	 * Delegates to a static RandomTrackSelection.Factory helper with target as the factory.
	 */
	@Override
	public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition){
		return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.target, definition);
	}
	/**
	 * Passes the stored future and input to SimpleBasePlayer.r and returns the future it produces.
	 */
	@Override
	public final ListenableFuture apply(Object input){
		return SimpleBasePlayer.r((ListenableFuture)this.target, input);
	}
	@Override
	public final void onItemsUpdated() {
		PagerIndicatorView.a((PagerIndicatorView) this.target);
	}
	/**
	 * getSampleNumber scales the time by the stream's sample rate, so 500000 µs at 44100 Hz gives
	 * sample 22050; kind 8 uses the androidx.media3 class and every other kind uses the
	 * com.google.android.exoplayer2 one.
	 */
	@Override
	public final long timeUsToTargetTime(long timeUs){
		switch (this.kind){
			case 8:
				return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);

			default:
				return ((com.google.android.exoplayer2.extractor.FlacStreamMetadata) this.target).getSampleNumber(timeUs);
		}
	}
	/**
	 * Returns the extractor that ProgressiveMediaSource.Factory.a produces from the
	 * ExtractorsFactory target and the player id.
	 */
	@Override
	public final ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId){
		return ProgressiveMediaSource.Factory.a((ExtractorsFactory) this.target, playerId);
	}
	/**
	 * Iteration-finished overload: passes the SimpleBasePlayer target, the listener and the event
	 * flags to SimpleBasePlayer.s.
	 */
	@Override
	public final void invoke(final Object o, final FlagSet flagSet){
		SimpleBasePlayer.s((SimpleBasePlayer)this.target, (Player.Listener) o, flagSet);
	}
	/**
	 * Passes the watcher and its int n on to DownloadManager.b, with target as the manager.
	 */
	@Override
	public final void onRequirementsStateChanged(final RequirementsWatcher requirementsWatcher, final int n){
		DownloadManager.b((DownloadManager) this.target, requirementsWatcher, n);
	}
	/**
	 * The three longs reach ProgressiveDownloader.a unchanged and in the same order.
	 */
	@Override
	public final void onProgress(final long n, final long n2, final long n3){
		ProgressiveDownloader.a((ProgressiveDownloader) this.target, n, n2, n3);
	}
	/**
	 * The success result o is forwarded to B1.a together with target, typed as q.
	 */
	@Override
	public final void onSuccess(Object o){
		B1.a((q)this.target, o);
	}
	/**
	 * Kind 9 and the default both let a FragmentedMp4Extractor adjust a Track, the first with
	 * androidx.media3 classes and the second with com.google.android.exoplayer2 ones; kind 14
	 * instead treats o as h5_2 and target as an applovin d_2.
	 */
	public final Object transform(Object o){
		switch (this.kind){
			case 9:
				return ((FragmentedMp4Extractor) this.target).modifyTrack((Track)o);

			case 14:
				final h5_2 h5_2 = (h5_2)o;
				return com.applovin.impl.sdk.ad.b_2.a((com.applovin.impl.sdk.ad.d_2) this.target, h5_2);

			default:
				return ((com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor) this.target).modifyTrack((com.google.android.exoplayer2.extractor.mp4.Track) o);
		}
	}
	/**
	 * The three strings reach TNativeView.a in the order they arrived.
	 */
	@Override
	public final void showDialog(final String s, final String s2, String s3){
		TNativeView.a((TNativeView)this.target, s, s2, s3);
	}

}
