/*
 * Multipurpose callback object whose integer eventKind, fixed at construction, selects the
 * behaviour inside each of its interface methods: codec scoring, component creation, mapping
 * functions, listener events and resource release. A kind only matters to the methods whose switch
 * lists it, and each method sends unlisted kinds to its default branch. A static helper also wraps
 * bitmap decoding failures in ImageDecodeException.
 */
package analytics;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.media3.common.ParserException;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;

import codec.CodecInfo;
import codec.ScoreProvider;

import collect.ArrayFixedList;
import collect.FixedList;
import collect.MappedList;
import collect.RandomAccessMappedList;

import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.firebase.datatransport.TransportRegistrar;

import component.ComponentFactory;

import container.ComponentContainer;

import decoder.ImageDecodeException;

import function.Function;

import holder.ValueHolder;

import image.BitmapDecoder;

import java.io.IOException;

import load.LoadEventListener;

import session.Releasable;

import source.LoadEventInfo;
import source.ReleasableEntry;
import source.TrackGroupFunction;
import source.TrackGroupsProvider;

public final class MediaEventAdapter implements ListenerSet.Event, ComponentFactory, Releasable, ScoreProvider, Id3Decoder.FramePredicate, Function, Consumer {
    /**
     * Chooses the branch taken in score, apply, create and invoke. The five-argument constructor
     * always sets it to 6.
     */
    public final int eventKind;

    public MediaEventAdapter(int id) {
        this.eventKind = id;
    }

    /**
     * Delegates to BitmapDecoder.decode. A ParserException is rewrapped with a message giving both
     * data.length and the requested length, and an IOException is wrapped as its cause.
     */
    public static Bitmap decodeBitmap(int length, byte[] data) throws ImageDecodeException {
        try {
            return BitmapDecoder.decode(length, data);
        } catch (ParserException e) {
            throw new ImageDecodeException("Could not decode image data with BitmapFactory. (data.length = " + data.length + ", input length = " + length + ")", e);
        } catch (IOException e2) {
            throw new ImageDecodeException(e2);
        }
    }

    @Override
    public int score(Object obj) {
        // For kind 23, names starting with OMX.google or c2.android score 1, and
        // OMX.MTK.AUDIO.DECODER.RAW scores -1 only when the SDK is below 26; every other name
        // scores 0. For example, c2.android.aac.decoder scores 1 on any SDK.
        switch (this.eventKind) {
            case 23:
                String name = ((CodecInfo) obj).name;
                if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
                    return 1;
                }
                return (Util.SDK_INT < Build.VERSION_CODES.O && name.equals("OMX.MTK.AUDIO.DECODER.RAW")) ? -1 : 0;
            // Every other kind recognises only the OMX.google prefix, so a c2.android codec scores
            // 0 here.
            default:
                String codecName = ((CodecInfo) obj).name;
                return codecName.startsWith("OMX.google") ? 1 : 0;
        }
    }

    /**
     * Casts the argument to ReleasableEntry and releases its resource. An argument of any other
     * type throws ClassCastException.
     */
    @Override
    public void accept(Object obj) {
        ((ReleasableEntry) obj).resource.release();
    }

    @Override
    public Object apply(Object obj) {
        // Kind 26 returns the simple class name of the held value. Kind 27 maps the track groups
        // through a TrackGroupFunction built with 0 and copies the result into a FixedList. Any
        // other kind treats the argument as a TrackGroup and returns its bundle.
        switch (this.eventKind) {
            case 26:
                return ((ValueHolder) obj).getValue().getClass().getSimpleName();
            case 27:
                ArrayFixedList groups = ((TrackGroupsProvider) obj).getTrackGroups().groups;
                TrackGroupFunction mapper = new TrackGroupFunction(0);
                return FixedList.copyOf(groups == null ? new MappedList(groups, mapper) : new RandomAccessMappedList(groups, mapper));
            default:
                return ((TrackGroup) obj).toBundle();
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        // Kind 18 delegates to TransportRegistrar.c, kind 19 to TransportRegistrar.b, and every
        // other kind to TransportRegistrar.a, each receiving the same container.
        switch (this.eventKind) {
            case 18:
                return TransportRegistrar.c(container);
            case 19:
                return TransportRegistrar.b(container);
            default:
                return TransportRegistrar.a(container);
        }
    }

    @Override
    public boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        // Passes the five ints to Id3Decoder.a unchanged and in the same order, so the result
        // depends only on that method.
        return Id3Decoder.a(i, i2, i3, i4, i5);
    }

    @Override
    public void invoke(Object obj) {
        EventCallback listener = (EventCallback) obj;
        // Kind 6 is the only branch that changes state: it requires the listener to be an
        // EventRecorder, otherwise the cast throws ClassCastException, and it sets loadErrorState
        // to 1. Every other kind only performs a null check through getClass().
        switch (this.eventKind) {
            case 0:
                listener.getClass();
                break;
            case 1:
                listener.getClass();
                break;
            case 2:
                listener.getClass();
                break;
            case 3:
                listener.getClass();
                break;
            case 4:
                listener.getClass();
                break;
            case 5:
                listener.getClass();
                break;
            case 6:
                EventRecorder recorder = (EventRecorder) listener;
                recorder.getClass();
                recorder.loadErrorState = 1;
                break;
            case 7:
                listener.getClass();
                break;
            case 8:
                listener.getClass();
                break;
            case 9:
                listener.getClass();
                break;
            case 10:
                listener.getClass();
                break;
            case 11:
                listener.getClass();
                break;
            case 12:
                listener.getClass();
                break;
            case 13:
                listener.getClass();
                break;
            case 14:
                listener.getClass();
                break;
            case 15:
                listener.getClass();
                break;
            case 16:
                listener.getClass();
                break;
            default:
                listener.getClass();
                break;
        }
    }

    /**
     * Does nothing, so releasing an adapter has no effect on any shared state.
     */
    @Override
    public void release() {
    }

    /** Creates the load error event (kind 6). */
    public MediaEventAdapter(PositionSnapshot snapshot, LoadEventInfo loadEventInfo, LoadEventListener listener, IOException error, boolean flag) {
        // Because the kind is always 6, calling invoke on an instance built here sets
        // loadErrorState to 1 on an EventRecorder listener.
        this.eventKind = 6;
    }
}
