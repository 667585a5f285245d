/*
 * Adapts one held object to many unrelated callback interfaces: each interface method casts
 * `delegate` to the type it needs and forwards to it. An instance therefore only supports the
 * methods that match its delegate; for example, the ContentInfo methods need a ContentInfo and
 * readUInt8, skip and read need an InputStream. The constructors set `kind`, and only
 * onCallFailure, onCallResponse, get and toString branch on it. The grid-layout methods
 * (createItem, addItem, getCount, getEdge, getSize, removeItem) share the LayoutManager2's flags,
 * focus position and pending scroller. They also shift grid indexes by positionDelta to get
 * adapter positions. constructorFor and construct work as a pair: the first returns a kind-11
 * holder wrapping a Constructor, and the second invokes it.
 */
package unnamed;

import kotlin.text.StringsKt;

import android.animation.Animator;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonToken;
import com.sydavex.cast.data.CastSessionEvents$Rejected;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;

import retrofit2.HttpException;

public class CompositeHolder implements MenuPresenterCallback, MenuBuilderCallback, ContentInfoSource, ListUpdateListener, ByteReader, MenuHoverCallback, ResultCallback, HttpCallback, MapConstructor, Holder, BodyConverter, InstanceProvider, DrawableTranscoder, ListenerFactory, CancelListener, PageCallback {
   /**
    * Tag set by each constructor. Kind 9 picks the value-unwrapping branches of the call
    * callbacks, 12 and 13 pick toString forms, and 20 picks the Callbacks branch of get.
    */
   public final int kind;
   /**
    * Receiver of every forwarded call. Its runtime type must match the method invoked, or the cast
    * fails with ClassCastException.
    */
   public final Object delegate;

   /**
    * Kind 12 with ReflectionHelper.instance as delegate; constructorFor needs this delegate to
    * make private constructors accessible.
    */
   public CompositeHolder() {
      this.kind = 12;
      Map emptyMap = Collections.EMPTY_MAP;
      this.delegate = ReflectionHelper.instance;
   }

   /**
    * Generic form. constructorFor uses it with kind 11 and a Constructor, which construct() later
    * invokes.
    */
   public CompositeHolder(int kind, Object delegate) {
      this.kind = kind;
      this.delegate = delegate;
   }

   public CompositeHolder(EditText editText) {
      this.kind = 18;
      this.delegate = new EmptyStateBinding(editText, 17);
   }

   public CompositeHolder(TextView textView) {
      this.kind = 19;
      this.delegate = new TextViewWrapper(textView);
   }

   /**
    * Keeps the request so contentLength can read its headers.
    */
   public CompositeHolder(HttpRequest httpRequest) {
      this.kind = 0;
      this.delegate = httpRequest;
      httpRequest.headers.toString();
      httpRequest.getUri().toString();
   }

   /**
    * Copies the entries into a new HashMap before wrapping it read-only, so later changes to the
    * registry do not show through this holder.
    */
   public CompositeHolder(EntryRegistry registry) {
      this.kind = 25;
      this.delegate = Collections.unmodifiableMap(new HashMap(registry.entries));
   }

   /**
    * Only the type adapter is kept; convert uses it to read response bodies. The context argument
    * is not stored.
    */
   public CompositeHolder(GsonContext gsonContext, nd1 typeAdapter) {
      this.kind = 27;
      this.delegate = typeAdapter;
   }

   /**
    * getClass() dereferences the argument, so a null ContentInfo fails here with
    * NullPointerException rather than on a later call.
    */
   public CompositeHolder(ContentInfo contentInfo) {
      this.kind = 13;
      contentInfo.getClass();
      this.delegate = contentInfo;
   }

   /**
    * On API 25 and above it wraps the platform input-content type; older releases get a
    * CompositeDelegate holding the same three values.
    */
   public CompositeHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
      this.kind = 28;
      if (Build.VERSION.SDK_INT >= 25) {
         this.delegate = new PlatformInputContentInfo(contentUri, description, linkUri);
      } else {
         this.delegate = new CompositeDelegate(22, contentUri, description, linkUri);
      }
   }

   @Override
   public ClipData getClip() {
      ContentInfo contentInfo = (ContentInfo)this.delegate;
      return contentInfo.getClip();
   }

   /**
    * For a sub-menu, the parent menu is notified first through k().c(false); then the presenter's
    * callback, if one is set, receives the original arguments.
    */
   @Override
   public void onCloseMenu(ul0 menu, boolean allMenusAreClosing) {
      if (menu instanceof SubMenuEntry) {
         ((SubMenuEntry)menu).parentMenu.k().c(false);
      }

      MenuPresenterCallback menuPresenterCallback = ((MenuPresenterBase)this.delegate).callback;
      if (menuPresenterCallback != null) {
         menuPresenterCallback.onCloseMenu(menu, allMenusAreClosing);
      }
   }

   /**
    * Returns the held result when present, otherwise a fresh BuildResult on every call; nothing is
    * cached.
    */
   @Override
   public BuildResult build() {
      BuildResult result = (BuildResult)this.delegate;
      if (result != null) {
         return result;
      } else {
         BuildResult created = new BuildResult();
         return created;
      }
   }

   @Override
   public void onInserted(int position, int count) {
      ((AdapterUpdateForwarder)this.delegate).adapter.notifyRangeInserted(position, count);
   }

   /**
    * Places a view already produced by createItem along the main axis between start and end, and
    * at its row's secondary offset. An edge of MIN_VALUE or MAX_VALUE means no anchor, so the edge
    * falls back to the padding start, or size minus paddingMax in reversed flow. Example: not
    * reversed, paddingMin 16, length 100 gives start 16 and end 116. Reversed with size 1000 and
    * paddingMax 16 gives edge 984, start 884 and end 984.
    */
   public void addItem(Object item, int index, int length, int rowIndex, int edge) {
      LayoutManager2 layoutManager2 = (LayoutManager2)this.delegate;
      WindowAlignmentState alignment = layoutManager2.windowAlignment;
      View view = (View)item;
      if (edge == Integer.MIN_VALUE || edge == Integer.MAX_VALUE) {
         if (!layoutManager2.grid.reversedFlow) {
            edge = ((AxisAlignment)alignment.mainAxis).paddingMin;
         } else {
            AxisAlignment mainAxis = (AxisAlignment)alignment.mainAxis;
            edge = mainAxis.size - mainAxis.paddingMax;
         }
      }

      int end;
      int start;
      if (!layoutManager2.grid.reversedFlow) {
         end = length + edge;
         start = edge;
      } else {
         start = edge - length;
         end = edge;
      }

      // Row start plus the secondary padding, minus the current secondary scroll.
      int secondary = layoutManager2.rowStartSecondary(rowIndex) + ((AxisAlignment)alignment.secondAxis).paddingMin - layoutManager2.secondaryScrollOffset;
      ViewStateBundle childStates = layoutManager2.childStates;
      // Saved hierarchy state is keyed by the index as a string and removed on use, so it is
      // restored into at most one laid-out view.
      if ((StateCache)childStates.stateCache != null) {
         String key = Integer.toString(index);
         SparseArray savedStates = (SparseArray)((StateCache)childStates.stateCache).remove(key);
         if (savedStates != null) {
            view.restoreHierarchyState(savedStates);
         }
      }

      layoutManager2.layoutChild(view, rowIndex, start, end, secondary);
      // Scroll limits are only recomputed for real layouts, not pre-layout passes.
      if (!layoutManager2.state.preLayout) {
         layoutManager2.updateScrollLimits();
      }

      // Outside stage 1 of the low two flag bits, a staggered pending move lets
      // processSelectionMoves consume moves as each child is laid out. The scroller stops,
      // targeting focusPosition, once moves reach zero. It also stops when forward moves remain
      // and the last item has been created, or when backward moves remain and there are no
      // children or position 0 has a holder.
      if ((layoutManager2.flags & 3) != 1) {
         PendingMoveScroller scroller = layoutManager2.pendingMoveScroller;
         if (scroller != null) {
            LayoutManager2 layout = scroller.layout;
            if (scroller.staggerMove) {
               int moves = scroller.pendingMoves;
               if (moves != 0) {
                  scroller.pendingMoves = layout.processSelectionMoves(moves, true);
               }
            }

            int remaining = scroller.pendingMoves;
            if (remaining == 0 || remaining > 0 && layout.hasCreatedLastItem() || scroller.pendingMoves < 0 && (layout.getChildCount() == 0 || layout.baseGridView.findViewHolderForAdapterPosition(0) != null)) {
               scroller.targetPosition = layout.focusPosition;
               scroller.stop();
            }
         }
      }

      if (layoutManager2.childLaidOutListener != null) {
         RecyclerViewHolder holder = layoutManager2.baseGridView.getChildViewHolder(view);
         LaidOutListener listener = layoutManager2.childLaidOutListener;
         if (holder != null) {
            holder.getItemId();
         }

         LaidOutRecorder recorder = (LaidOutRecorder)listener;
         if (index == 0) {
            Object owner = recorder.owner;
            throw null;
         }
      }
   }

   /**
    * Missing or non-numeric headers give -1, because Long.parseLong throws NumberFormatException
    * for null as well as for bad text; "42" gives 42.
    */
   public long contentLength() {
      try {
         return Long.parseLong((String)((HttpRequest)this.delegate).headers.get("content-length"));
      } catch (NumberFormatException e) {
         return -1L;
      }
   }

   /**
    * Converts the grid index to an adapter position (index 5 with positionDelta 2 fetches position
    * 3), takes that view from the recycler, and attaches its alignment facet. It stores the view
    * in item[0] and returns its main-axis size including margins: width when orientation is 0,
    * height otherwise.
    */
   public int createItem(int index, boolean append, Object[] item, boolean disappearingItem) {
      LayoutManager2 layoutManager2 = (LayoutManager2)this.delegate;
      int adapterIndex = index - layoutManager2.positionDelta;
      View view = layoutManager2.recycler.getViewForPosition(adapterIndex);
      GridLayoutParams layoutParams = (GridLayoutParams)view.getLayoutParams();
      RecyclerViewHolder childViewHolder = layoutManager2.baseGridView.getChildViewHolder(view);
      boolean isFacetSource = childViewHolder instanceof FacetSource;
      Object facet = null;
      if (isFacetSource) {
         facet = ((FacetSource)childViewHolder).getFacet(AlignmentFacet.class);
      }

      // When the view holder supplies no facet, the adapter's provider registered for that view
      // type is asked instead.
      if (facet == null) {
         FacetSourceAdapter adapter = layoutManager2.facetSourceAdapter;
         if (adapter != null) {
            FacetSource rowFacetSource = adapter.getFacetProvider(childViewHolder.getItemViewType());
            if (rowFacetSource != null) {
               facet = rowFacetSource.getFacet(AlignmentFacet.class);
            }
         }
      }

      layoutParams.alignmentFacet = (AlignmentFacet)facet;
      // Views whose holder is removed are measured and handed back but never attached.
      if (layoutParams.viewHolder.isRemoved()) {
         item[0] = view;
         return layoutManager2.orientation == 0 ? LayoutManager2.measuredWidthWithMargins(view) : LayoutManager2.measuredHeightWithMargins(view);
      } else {
         // Index -1 appends and 0 prepends; the boolean marks the child as disappearing.
         if (disappearingItem) {
            if (append) {
               layoutManager2.addViewInternal(view, -1, true);
            } else {
               layoutManager2.addViewInternal(view, 0, true);
            }
         } else if (append) {
            layoutManager2.addViewInternal(view, -1, false);
         } else {
            layoutManager2.addViewInternal(view, 0, false);
         }

         // A childVisibility of -1 leaves the view's own visibility untouched.
         int visibility = layoutManager2.childVisibility;
         if (visibility != -1) {
            view.setVisibility(visibility);
         }

         // A non-staggered pending move walks from focusPosition in steps of numRows. Each visible
         // view, which must also be focusable when the layout has focus, takes the focus and
         // consumes one move; the walk stops at the first position without a view. Example: focus
         // 4, numRows 2 and 2 moves check 6 then 8, ending with focus 8 and 0 moves.
         PendingMoveScroller scroller = layoutManager2.pendingMoveScroller;
         if (scroller != null) {
            LayoutManager2 layout = scroller.layout;
            if (!scroller.staggerMove) {
               int moves = scroller.pendingMoves;
               if (moves != 0) {
                  int position;
                  if (moves > 0) {
                     position = layout.focusPosition + layout.numRows;
                  } else {
                     position = layout.focusPosition - layout.numRows;
                  }

                  View selected = null;
                  while (scroller.pendingMoves != 0) {
                     View candidate = scroller.recyclerView.layoutManager.findViewByPosition(position);
                     if (candidate == null) {
                        break;
                     }

                     if (candidate.getVisibility() == View.VISIBLE && (!layout.hasFocus() || candidate.hasFocusable())) {
                        layout.focusPosition = position;
                        layout.subFocusPosition = 0;
                        if (scroller.pendingMoves > 0) {
                           scroller.pendingMoves--;
                        } else {
                           scroller.pendingMoves++;
                        }

                        selected = candidate;
                     }

                     if (scroller.pendingMoves > 0) {
                        position += layout.numRows;
                     } else {
                        position -= layout.numRows;
                     }
                  }

                  // Bit 32 is set only for the duration of requestFocus; -33 then clears just that
                  // bit.
                  if (selected != null && layout.hasFocus()) {
                     layout.flags |= 32;
                     selected.requestFocus();
                     layout.flags &= -33;
                  }
               }
            }
         }

         // Which focusable part of the view holds focus, compared against subFocusPosition below.
         int subPosition = LayoutManager2.subPositionOf(view, view.findFocus());
         int flags = layoutManager2.flags;
         // In stage 1 with bit 4 clear there are two cases. If bit 16 is clear, selection is
         // dispatched on an exact index and sub-position match. If bit 16 is set, the first
         // focusable view at or after focusPosition takes the focus and bit 16 is cleared. Other
         // stages dispatch on an exact match only when no move scroller is pending.
         if ((flags & 3) == 1) {
            if ((flags & 4) == 0) {
               int pendingFocus = flags & 16;
               if (pendingFocus == 0 && index == layoutManager2.focusPosition && subPosition == layoutManager2.subFocusPosition) {
                  layoutManager2.dispatchChildSelected();
               } else if (pendingFocus != 0 && index >= layoutManager2.focusPosition && view.hasFocusable()) {
                  layoutManager2.focusPosition = index;
                  layoutManager2.subFocusPosition = subPosition;
                  layoutManager2.flags &= -17;
                  layoutManager2.dispatchChildSelected();
               }
            }
         } else if (index == layoutManager2.focusPosition && subPosition == layoutManager2.subFocusPosition && layoutManager2.pendingMoveScroller == null) {
            layoutManager2.dispatchChildSelected();
         }

         layoutManager2.updateChildAlignments(view);
         item[0] = view;
         return layoutManager2.orientation == 0 ? LayoutManager2.measuredWidthWithMargins(view) : LayoutManager2.measuredHeightWithMargins(view);
      }
   }

   /**
    * Tries a declared no-arg constructor first, made accessible through the ReflectionHelper
    * delegate, so this needs a kind-12 instance. Failing that it picks a factory by collection or
    * map family, and any other class falls through to a CompositeDelegate. Interfaces have no
    * constructor, so List throws NoSuchMethodException and reaches DefaultContainerFactory(11).
    */
   public MapConstructor constructorFor(ud1 typeToken) {
      Type type = typeToken.b;
      Class clazz = typeToken.a;
      Map emptyMap = Collections.EMPTY_MAP;
      if (emptyMap.get(type) != null) {
         ErrorReporter.illegalState(null);
         return null;
      } else if (emptyMap.get(clazz) != null) {
         ErrorReporter.illegalState(null);
         return null;
      } else {
         CompositeHolder compositeHolder = null;

         try {
            Constructor declaredConstructor = clazz.getDeclaredConstructor();
            if (!declaredConstructor.isAccessible()) {
               ReflectionHelper reflectionHelper = (ReflectionHelper)this.delegate;
               reflectionHelper.makeAccessible(declaredConstructor);
            }

            compositeHolder = new CompositeHolder(11, declaredConstructor);
         } catch (NoSuchMethodException noSuchMethodException) {
         }

         MapConstructor constructor = null;
         if (compositeHolder != null) {
            return compositeHolder;
         } else {
            // Subtypes are tested before their supertypes (SortedSet and EnumSet before Set,
            // ConcurrentNavigableMap before ConcurrentMap); swapping them would send every set to
            // the generic Set factory.
            if (Collection.class.isAssignableFrom(clazz)) {
               if (SortedSet.class.isAssignableFrom(clazz)) {
                  constructor = new ContainerFactory(10);
               } else if (EnumSet.class.isAssignableFrom(clazz)) {
                  constructor = new TypeBoundFactory(2, type);
               } else if (Set.class.isAssignableFrom(clazz)) {
                  constructor = new JsonReaderHelper(11);
               } else if (Queue.class.isAssignableFrom(clazz)) {
                  constructor = new JobKey(11);
               } else {
                  constructor = new DefaultContainerFactory(11);
               }
            } else if (Map.class.isAssignableFrom(clazz)) {
               if (ConcurrentNavigableMap.class.isAssignableFrom(clazz)) {
                  constructor = new ContainerFactory(11);
               } else if (ConcurrentMap.class.isAssignableFrom(clazz)) {
                  constructor = new ContainerFactory(9);
               } else if (SortedMap.class.isAssignableFrom(clazz)) {
                  constructor = new JsonReaderHelper(10);
               } else {
                  // Example: a Map<Integer, X> gets JobKey(10), while a Map<String, X> or a raw
                  // Map gets DefaultContainerFactory(10).
                  boolean isParameterized = type instanceof ParameterizedType;
                  // maps whose key type is not a String supertype get their own constructor
                  if (isParameterized && !String.class.isAssignableFrom((new ud1(((ParameterizedType)type).getActualTypeArguments()[0])).a)) {
                     constructor = new JobKey(10);
                  } else {
                     constructor = new DefaultContainerFactory(10);
                  }
               }
            }

            if (constructor != null) {
               return constructor;
            } else {
               CompositeDelegate unsafeReflectionConstructor = new CompositeDelegate(clazz, type);
               return unsafeReflectionConstructor;
            }
         }
      }
   }

   /**
    * The item count shifted by positionDelta, so 10 items with a delta of 2 report 12.
    */
   public int getCount() {
      LayoutManager2 layoutManager2 = (LayoutManager2)this.delegate;
      return layoutManager2.state.itemCount() + layoutManager2.positionDelta;
   }

   /**
    * When flag bit 262144 is set the decorated end edge is returned, otherwise the decorated start
    * edge.
    */
   public int getEdge(int index) {
      LayoutManager2 layoutManager2 = (LayoutManager2)this.delegate;
      View view = layoutManager2.findViewByPosition(index - layoutManager2.positionDelta);
      return (layoutManager2.flags & 262144) != 0 ? layoutManager2.edgeMeasurer.decoratedEnd(view) : layoutManager2.edgeMeasurer.decoratedStart(view);
   }

   /**
    * Measures the decorated bounds with margins into a shared static Rect, overwritten on each
    * call; returns width when orientation is 0, height otherwise.
    */
   public int getSize(int index) {
      LayoutManager2 layoutManager2 = (LayoutManager2)this.delegate;
      View view = layoutManager2.findViewByPosition(index - layoutManager2.positionDelta);
      Rect tempRect = LayoutManager2.tempRect;
      layoutManager2.getDecoratedBoundsWithMargins(tempRect, view);
      return layoutManager2.orientation == 0 ? tempRect.width() : tempRect.height();
   }

   public void requestUpdate() {
      UpdateTarget target = (UpdateTarget)this.delegate;
      target.host.update();
   }

   /**
    * In stage 1 the view is scrapped or recycled by its child index; otherwise it is detached and
    * recycled.
    */
   public void removeItem(int index) {
      LayoutManager2 layoutManager2 = (LayoutManager2)this.delegate;
      View view = layoutManager2.findViewByPosition(index - layoutManager2.positionDelta);
      int stage = layoutManager2.flags & 3;
      ViewRecycler recycler = layoutManager2.recycler;
      if (stage == 1) {
         layoutManager2.scrapOrRecycleView(recycler, layoutManager2.childHelper.indexOfChild(view), view);
      } else {
         layoutManager2.removeAndRecycleView(view, recycler);
      }
   }

   /**
    * Returns only after any thread inside a block synchronized on the same SyncLock has left it.
    */
   public void waitForLock() {
      // acquires and releases the lock without doing anything inside it
      synchronized((SyncLock)this.delegate) {
      }
   }

   /**
    * Every call gets the same held listener; the call argument is not consulted.
    */
   @Override
   public CallEventListener create(ConnectionRequest call) {
      return (CallEventListener)this.delegate;
   }

   @Override
   public void onFailure(ConnectionRequest call, IOException ioException) {
      ChannelFlowTransform channelFlowTransform = (ChannelFlowTransform)this.delegate;
      channelFlowTransform.emit(ioException);
   }

   /**
    * A non-success status emits a Rejected event carrying the code and the error header. A
    * successful event-stream body is read line by line until the stream ends, a read fails, or a
    * sync event completes while the channel is closed. Any other outcome emits "Invalid SSE
    * response".
    */
   @Override
   public void onSuccess(ConnectionRequest call, HttpResponse response) {
      ChannelFlowTransform channelFlowTransform = (ChannelFlowTransform)this.delegate;

      try {
         handled: {
            if (!response.isSuccessful()) {
               channelFlowTransform.emit(new CastSessionEvents$Rejected(response.code, response.header("X-Cast-Error")));
               break handled;
            }

            u01 body = response.body;
            if (body != null) {
               MediaType type = body.contentType();
               String mediaType;
               String mimeType;
               // Drops media-type parameters: "text/event-stream; charset=utf-8" becomes
               // "text/event-stream".
               if (type != null && (mediaType = type.a) != null) {
                  mimeType = StringsKt.substringBefore(mediaType, ';', mediaType);
               } else {
                  mimeType = null;
               }

               if (id0.b(mimeType, "text/event-stream")) {
                  try {
                     // lets the IOException handler compile against members declared without a throws clause
                     if (false) {
                        throw (IOException)null;
                     }

                     qc source = body.source();
                     boolean syncEvent = false;
                     while(true) {
                        String line = source.m();
                        // End of stream is reported as a disconnect rather than a normal finish.
                        if (line == null) {
                           channelFlowTransform.emit(new IOException("SSE disconnected"));
                           break handled;
                        }

                        if (line.length() == 0) {
                           // a blank line ends the current event
                           if (syncEvent && channelFlowTransform.channel.signal() instanceof ClosedSignal) {
                              break handled;
                           }

                           syncEvent = false;
                        } else if (StringsKt.startsWith(line, "event:", false)) {
                           int colon = StringsKt.indexOf(line, ':', 0, false);
                           if (colon != -1) {
                              line = line.substring(colon + 1, line.length());
                           }

                           syncEvent = id0.b(StringsKt.trim(line).toString(), "sync");
                        }
                     }
                  } catch (IOException e) {
                     channelFlowTransform.emit(e);
                     break handled;
                  }
               }
            }

            // Reached when the body is absent or is not an event stream; every other exit jumps
            // past it.
            channelFlowTransform.emit(new IOException("Invalid SSE response"));
         }
      } catch (Throwable throwable) {
         try {
            throw throwable;
         } finally {
            id0.c(response, throwable);
         }
      }

      response.close();
   }

   /**
    * Kind 9 resumes the continuation with the bare error; other kinds use the response-typed
    * variant.
    */
   @Override
   public void onCallFailure(ud call, Throwable throwable) {
      switch(this.kind) {
         case 9:
            ContinuationResumer.resumeWithError((SuspendedCall)this.delegate, throwable);
            return;
         default:
            ContinuationResumer.resumeResponseWithError((SuspendedCall)this.delegate, throwable);
      }
   }

   @Override
   public void onRemoved(int position, int count) {
      ((AdapterUpdateForwarder)this.delegate).adapter.notifyRangeRemoved(position, count);
   }

   /**
    * Yields 0..255. The stream's -1 becomes EndOfFileException, and I/O errors escape unchecked
    * through rethrow.
    */
   @Override
   public short readUInt8() throws DefaultImageHeaderParser$Reader$EndOfFileException {
      try {
         int read = ((InputStream)this.delegate).read();
         if (read != -1) {
            return (short)read;
         } else {
            throw new DefaultImageHeaderParser$Reader$EndOfFileException();
         }
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   @Override
   public int getFlags() {
      ContentInfo contentInfo = (ContentInfo)this.delegate;
      return contentInfo.getFlags();
   }

   @Override
   public ContentInfo getWrapped() {
      ContentInfo contentInfo = (ContentInfo)this.delegate;
      return contentInfo;
   }

   @Override
   public void onMoved(int fromPosition, int toPosition) {
      ((AdapterUpdateForwarder)this.delegate).adapter.notifyMoved(fromPosition, toPosition);
   }

   /**
    * InputStream.skip may skip less than asked, so the loop repeats. When it skips nothing, one
    * read() tells end of stream from a stall and counts as one skipped byte. Negative n skips
    * nothing. Example: n 10 with skips of 4 then 6 returns 10.
    */
   @Override
   public long skip(long n) {
      try {
         InputStream inputStream = (InputStream)this.delegate;
         if (n < 0L) {
            return 0L;
         } else {
            long remaining;
            long skipped;
            for(remaining = n; remaining > 0L; remaining -= skipped) {
               skipped = inputStream.skip(remaining);
               if (skipped <= 0L) {
                  if (inputStream.read() == -1) {
                     break;
                  }

                  skipped = 1L;
               }
            }

            return n - remaining;
         }
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   @Override
   public void onMenuModeChange(ul0 menu) {
      ToolbarCallbacks callbacks = ((ActionMenuView)this.delegate).u;
      if (callbacks != null) {
         callbacks.onMenuModeChange(menu);
      }
   }

   /**
    * Kind 9 resumes with the body on success or with an HttpException otherwise; other kinds
    * resume with the whole response whatever its status.
    */
   @Override
   public void onCallResponse(ud call, r01 response) {
      switch(this.kind) {
         case 9:
            if (response.a.isSuccessful()) {
               ContinuationResumer.resumeWithValue((SuspendedCall)this.delegate, response.b);
            } else {
               ContinuationResumer.resumeWithHttpError((SuspendedCall)this.delegate, new HttpException(response));
            }

            return;
         default:
            ContinuationResumer.resumeWithResponse((SuspendedCall)this.delegate, response);
      }
   }

   @Override
   public int getSource() {
      ContentInfo contentInfo = (ContentInfo)this.delegate;
      return contentInfo.getSource();
   }

   @Override
   public void onChanged(int position, int count, Object payload) {
      ((AdapterUpdateForwarder)this.delegate).adapter.notifyRangeChanged(position, count, payload);
   }

   /**
    * Checked failures become RuntimeException; an InvocationTargetException is unwrapped to the
    * constructor's own exception. IllegalAccessException becomes AssertionError, since
    * constructorFor already made the constructor accessible.
    */
   @Override
   public Object construct() {
      Constructor constructor = (Constructor)this.delegate;

      try {
         Object newInstance = constructor.newInstance();
         return newInstance;
      } catch (InstantiationException e) {
         throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
      } catch (InvocationTargetException e) {
         StringBuilder sb = new StringBuilder("Failed to invoke ");
         sb.append(constructor);
         sb.append(" with no args");
         throw new RuntimeException(sb.toString(), e.getTargetException());
      } catch (IllegalAccessException e) {
         throw new AssertionError(e);
      }
   }

   /**
    * Opening the presenter's own menu returns false. Any other menu is cast to SubMenuEntry, which
    * fails for non-sub-menus, and the answer comes from the callback, or false if none is set.
    */
   @Override
   public boolean onOpenSubMenu(ul0 menu) {
      MenuPresenterBase presenter = (MenuPresenterBase)this.delegate;
      if (menu == presenter.menu) {
         return false;
      } else {
         // the menu being opened is expected to be a sub-menu
         MenuItem2 item = ((SubMenuEntry)menu).item;
         MenuPresenterCallback menuPresenterCallback = presenter.callback;
         if (menuPresenterCallback != null) {
            return menuPresenterCallback.onOpenSubMenu(menu);
         } else {
            return false;
         }
      }
   }

   /**
    * Cancels every pending hover post, then finds the menu in the showing list. When found, it
    * posts a HoverRunnable 200 ms later with the next deeper shown menu, or null when the menu is
    * the last one. The menu is the token, so onItemHoverExit can cancel just that post.
    */
   @Override
   public void onItemHoverEnter(ul0 menu, MenuItem2 menuItem2) {
      CascadingPopup popup = (CascadingPopup)this.delegate;
      Handler handler = popup.handler;
      handler.removeCallbacksAndMessages(null);
      ArrayList all = popup.showingMenus;
      int n = all.size();

      int index = -1;
      for(int i = 0; i < n; ++i) {
         if (menu == ((ShownMenu)all.get(i)).menu) {
            index = i;
            break;
         }
      }

      if (index != -1) {
         int next = index + 1;
         ShownMenu nextMenu;
         if (next < popup.showingMenus.size()) {
            nextMenu = (ShownMenu)popup.showingMenus.get(next);
         } else {
            nextMenu = null;
         }

         handler.postAtTime(new HoverRunnable(this, nextMenu, menuItem2, menu), menu, SystemClock.uptimeMillis() + 200L);
      }
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }

   /**
    * Ending, rather than cancelling, jumps the animator to its final values.
    */
   @Override
   public void onCancel() {
      ((Animator)this.delegate).end();
   }

   @Override
   public void onPageSelected(int position) {
   }

   @Override
   public void onItemHoverExit(ul0 menu, MenuItem menuItem) {
      ((CascadingPopup)this.delegate).handler.removeCallbacksAndMessages(menu);
   }

   /**
    * Returns false when no click callback is set or no menu providers are registered.
    */
   @Override
   public boolean onMenuItemSelected(ul0 menu, MenuItem menuItem) {
      MenuItemClickListener callback = ((ActionMenuView)this.delegate).z;
      if (callback != null) {
         Iterator iterator = ((CopyOnWriteArrayList)((ToolbarCallbacks)callback).toolbar.G.menuProviders).iterator();
         if (iterator.hasNext()) {
            throw po.f(iterator);
         }
      }

      return false;
   }

   /**
    * Reads one value with the held adapter. Anything after it throws JsonIOException; for example,
    * two concatenated JSON objects fail. The body is closed in every case.
    */
   @Override
   public Object convert(Object o) {
      u01 body = (u01)o;
      Reader reader = body.charStream();
      JsonInput jsonInput = new JsonInput(reader);

      Object value1;
      try {
         nd1 typeAdapter = (nd1)this.delegate;
         Object value = typeAdapter.a(jsonInput);
         if (jsonInput.peek() != JsonToken.END_DOCUMENT) {
            throw new JsonIOException("JSON document was not fully consumed.");
         }

         value1 = value;
      } finally {
         body.close();
      }

      return value1;
   }

   /**
    * Kind 20 builds Callbacks from a MultiTypeHolder; any other kind assumes a ComponentBundle.
    * Each call returns a new object.
    */
   @Override
   public Object get() {
      switch (this.kind) {
         case 20:
            MultiTypeHolder manager = (MultiTypeHolder) this.delegate;
            return new Callbacks((Coordinator) manager.primary, (CompositeDelegate) manager.secondary);
         default:
            ComponentBundle bundle = (ComponentBundle) this.delegate;
            return new AssembledComponent(
                    (ValueProvider) bundle.firstProvider,
                    (ValueProvider) bundle.secondProvider,
                    (ValueProvider) bundle.thirdProvider,
                    (ValueProvider) bundle.fourthProvider,
                    (LazyValue) bundle.firstLazy,
                    (LazyValue) bundle.secondLazy,
                    (CompositeDelegate) bundle.delegate
            );
      }
   }

   /**
    * Big-endian: Java evaluates the left read first, so bytes 0x01 then 0x02 give 258.
    */
   @Override
   public int readUInt16() throws DefaultImageHeaderParser$Reader$EndOfFileException {
      return this.readUInt8() << 8 | this.readUInt8();
   }

   /**
    * Reads until length bytes arrive or the stream ends, returning the count, so 8 requested from
    * a 5-byte stream gives 5. Only an end with zero bytes read throws EndOfFileException.
    */
   @Override
   public int read(byte[] array, int length) throws DefaultImageHeaderParser$Reader$EndOfFileException {
      try {
         int total = 0;
         int read = 0;
         for(; total < length; total += read) {
            read = ((InputStream)this.delegate).read(array, total, length - total);
            if (read == -1) {
               break;
            }
         }

         if (total == 0 && read == -1) {
            throw new DefaultImageHeaderParser$Reader$EndOfFileException();
         } else {
            return total;
         }
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   /**
    * Generic inference lets a checked throwable leave methods that do not declare it. The
    * RuntimeException return type lets callers write throw rethrow(t) so the compiler sees the
    * branch end.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      throw (T)t;
   }

   /**
    * A null resource passes through as null; otherwise the resource is wrapped with the held
    * Resources.
    */
   @Override
   public ResourceValue transcode(ResourceValue resource, is0 options) {
      Resources resources = (Resources)this.delegate;
      if (resource == null) {
         return null;
      } else {
         DrawableResourceWrapper bitmapImageResource = new DrawableResourceWrapper(resources, resource);
         return bitmapImageResource;
      }
   }

   /**
    * Kind 12 prints the empty-map form "{}", kind 13 wraps the ContentInfo text, and all other
    * kinds use Object's default.
    */
   @Override
   public String toString() {
      switch(this.kind) {
         case 12:
            Map emptyMap = Collections.EMPTY_MAP;
            return emptyMap.toString();
         case 13:
            ContentInfo wrapped = (ContentInfo)this.delegate;
            return "ContentInfoCompat{" + wrapped + "}";
         default:
            return super.toString();
      }
   }
}
