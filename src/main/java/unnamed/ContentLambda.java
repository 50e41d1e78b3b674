/*
 * A two-argument composable body taking a composer and change flags, with behaviour picked by
 * kind. Kind 0 provides the context, the host owner, the extras bundle and the host config as
 * locals, then composes a kind-1 ContentLambda inside them. Kind 1 remembers a size state and a
 * readiness producer. Once ready, it builds a flow from the host events, stores each collected
 * content function in a remembered state and renders it with the host modifier; otherwise it shows
 * a placeholder. Both kinds end by returning Unit, and kind 1 also registers a remembered
 * HostAction as a side effect.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {

    public final int kind;
    public final Context context;
    public final ContentHost host;

    /**
     * The argument order picks kind 0; the reversed order at the next constructor picks kind 1.
     */
    public ContentLambda(Context context, ContentHost host) {
        this.kind = 0;
        this.context = context;
        this.host = host;
    }

    public ContentLambda(ContentHost host, Context context) {
        this.kind = 1;
        this.host = host;
        this.context = context;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                ComposeContext composer = (ComposeContext) p1;
                ComposerState state;
                // When the low two bits of the flags equal 2 and the composer reports skipping,
                // the whole body is skipped.
                if ((((Integer) p2).intValue() & 3) == 2 && (state = (ComposerState) composer).isSkipping()) {
                    state.skipGroup();
                } else {
                    LocalBinding contextValue = HostLocals.LOCAL_CONTEXT.provides(context);
                    LocalBinding ownerValue = HostLocals.LOCAL_OWNER.provides(host.owner);
                    // A null extras value is replaced by Bundle.EMPTY, so readers of LOCAL_EXTRAS
                    // never receive null.
                    Bundle extras = (Bundle) host.extrasState.getValue();
                    LocalScopes.provideAll(new LocalBinding[]{contextValue, ownerValue,
                            ExtrasLocals.LOCAL_EXTRAS.provides(extras == null ? Bundle.EMPTY : extras),
                            HostLocals.LOCAL_CONFIG.provides(host.configState.getValue())
                    }, ComposableLambdas.create(-1811403166, new ContentLambda(host, context), composer), composer, 56);
                }
                return Unit.INSTANCE;
            }
            default: {
                ComposeContext composer = (ComposeContext) p1;
                ComposerState state;
                if ((((Integer) p2).intValue() & 3) == 2 && (state = (ComposerState) composer).isSkipping()) {
                    state.skipGroup();
                } else {
                    ComposerState current = (ComposerState) composer;
                    // remembered() takes no key, so each read returns the slot next in call order.
                    // Keep the order of these reads and remember() calls stable across
                    // recompositions. EMPTY marks a slot not yet filled.
                    Object sizeSlot = current.remembered();
                    EmptyMarker empty = ComposerSlots.EMPTY;
                    if (sizeSlot == empty) {
                        sizeSlot = StateFactory.mutableStateOf(new PackedSize(0L));
                        current.remember(sizeSlot);
                    }
                    ReadableState sizeState = (MutableValue) sizeSlot;
                    boolean hostChanged = current.changed(host);
                    // The non-short-circuit | runs both changed() calls every time, keeping the
                    // sequence of composer calls the same whatever the first returns.
                    boolean changed = current.changed(context) | hostChanged;
                    Object readyTask = current.remembered();
                    // The readiness task is rebuilt when the host or context changed, so the
                    // producer restarts for new inputs.
                    if (changed || readyTask == empty) {
                        HostTask task = new HostTask(host, context, sizeState, null, 3);
                        current.remember(task);
                        readyTask = task;
                    }
                    // produceState starts at FALSE, so the placeholder branch shows until the task
                    // produces TRUE.
                    if ((Boolean) StateFactory.produceState(current, Boolean.FALSE, (Function2) readyTask).getValue()) {
                        current.startGroup(-1541018146);
                        Object flowSlot = current.remembered();
                        EmptyContext emptyContext = EmptyContext.INSTANCE;
                        if (flowSlot == empty) {
                            // The event flow is created once, on the first ready composition, and
                            // is reused afterwards.
                            HostTask task = new HostTask(host.events, context, host.owner, null, 4);
                            ChannelFlowImpl channelFlow = new ChannelFlowImpl(task, emptyContext, -2, OverflowPolicy.SUSPEND);
                            current.remember(channelFlow);
                            flowSlot = channelFlow;
                        }
                        FlowSource flow = (FlowSource) flowSlot;
                        // The non-short-circuit | again keeps both changed() calls running.
                        boolean flowChanged = current.changed(emptyContext) | current.changed(flow);
                        Object collectorSlot = current.remembered();
                        if (flowChanged || collectorSlot == empty) {
                            collectorSlot = new CollectTask(emptyContext, flow, null, 27);
                            current.remember(collectorSlot);
                        }
                        Function2 collector = (Function2) collectorSlot;
                        Object contentSlot = current.remembered();
                        if (contentSlot == empty) {
                            contentSlot = StateFactory.mutableStateOf(null);
                            current.remember(contentSlot);
                        }
                        MutableValue contentState = (MutableValue) contentSlot;
                        boolean collectorChanged = current.changed(collector);
                        Object storeSlot = current.remembered();
                        // The storing task is recreated whenever the collector changes, so it
                        // always forwards values from the current collector into contentState.
                        if (collectorChanged || storeSlot == empty) {
                            storeSlot = new StoreTask(collector, contentState, null, 1);
                            current.remember(storeSlot);
                        }
                        // Collects the flow with the storing task, which writes delivered content
                        // functions into contentState.
                        Effects.launchCollect(flow, emptyContext, (Function2) storeSlot, current);
                        Function2 content = (Function2) contentState.getValue();
                        Unit unit;
                        // No content yet leaves an empty group and sets unit to null, which
                        // selects the placeholder below. Each branch uses its own group key, and
                        // every startGroup is matched by an endGroup.
                        if (content == null) {
                            current.startGroup(-1540889931);
                            current.endGroup(false);
                            unit = null;
                        } else {
                            current.startGroup(-1540889930);
                            // Renders the content with the last packed size from sizeState and the
                            // host modifier.
                            Surfaces.render(0, ((PackedSize) sizeState.getValue()).packed, current, host.modifier, content);
                            current.endGroup(false);
                            unit = Unit.INSTANCE;
                        }
                        if (unit == null) {
                            current.startGroup(-1296630672);
                            Placeholders.empty(current, 0);
                            current.endGroup(false);
                        } else {
                            current.startGroup(-1296636252);
                            current.endGroup(false);
                        }
                        // Closes the group opened for the ready branch.
                        current.endGroup(false);
                    } else {
                        current.startGroup(-1540810446);
                        Placeholders.empty(current, 0);
                        current.endGroup(false);
                    }
                    boolean hostChangedAgain = current.changed(host);
                    Object actionSlot = current.remembered();
                    // A fresh HostAction is remembered whenever the host changes, and sideEffect
                    // registers the current one on each composition.
                    if (hostChangedAgain || actionSlot == empty) {
                        actionSlot = new HostAction(7, host);
                        current.remember(actionSlot);
                    }
                    Effects.sideEffect((RefreshCallback) actionSlot, current);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
