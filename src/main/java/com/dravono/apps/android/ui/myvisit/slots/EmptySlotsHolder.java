/*
 * Backs the list row that holds the switch for showing or hiding empty slots. FACTORY inflates
 * item_empty_slots and builds the holder with a callbacks object. The constructor wires the switch
 * so every checked change is forwarded to onEmptySlotsToggled. The adapter calls bindState with
 * the current checked value and the list coloring; bindState stores the state in the base holder,
 * sets the switch and recolors it.
 */
package com.dravono.apps.android.ui.myvisit.slots;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.widget.SwapSwitch;

import com.dravono.apps.core.ui.theme.coloring.Coloring;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EmptySlotsHolder extends BaseViewHolder<Boolean> {

    public interface EmptySlotsCallbacks {
        void onEmptySlotsToggled(boolean checked);
    }

    private final EmptySlotsCallbacks callbacks;
    private final SwapSwitch emptySlotsToggle;

    public static final EmptySlotsFactory FACTORY = new EmptySlotsFactory(null);

    public static final class EmptySlotsFactory {
        private EmptySlotsFactory() { }

        /**
         * The marker argument is ignored. This constructor only delegates to the private one, so
         * the shared FACTORY instance can be built.
         */
        public EmptySlotsFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final EmptySlotsHolder create(ViewGroup parent, EmptySlotsCallbacks callbacks) {
            return new EmptySlotsHolder(ViewUtils.inflate(parent, R.layout.item_empty_slots), callbacks);
        }
    }

    public EmptySlotsHolder(View view, EmptySlotsCallbacks callbacks) {
        super(view);
        this.callbacks = callbacks;
        emptySlotsToggle = view.findViewById(ViewIds.emptySlotsToggle);
        emptySlotsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean checked) {
                EmptySlotsHolder.this.callbacks.onEmptySlotsToggled(checked);
            }
        });
    }

    @Override
    public void bind(Boolean item, Coloring coloring) {
        // Unboxes the item, so a null Boolean throws NullPointerException before anything is
        // drawn.
        bindState(item.booleanValue(), coloring);
    }

    public void bindState(boolean checked, Coloring coloring) {
        super.bind(Boolean.valueOf(checked), coloring);
        SwapSwitch emptySlotsToggle = this.emptySlotsToggle;
        emptySlotsToggle.setChecked(checked);
        this.emptySlotsToggle.applyColoring(coloring);
    }
}
