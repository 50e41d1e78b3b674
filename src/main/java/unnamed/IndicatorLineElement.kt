/*
 * Describes an indicator-line modifier as an immutable value. create builds a fresh
 * IndicatorLineNode, and update copies only the changed fields into an existing node. A redraw is
 * requested once at the end through invalidateIndicator, and only when a drawn field changed.
 * Equality and hashing let the framework skip update when two elements match.
 */
package unnamed

import kotlinx.coroutines.launch

class IndicatorLineElement(
    val enabled: Boolean,
    val isError: Boolean,
    val interactionSource: InteractionSource,
    val colors: IndicatorColors,
    val textFieldShape: TextFieldShape?
) : ModifierNodeElement<IndicatorLineNode>() {

    override fun create() = IndicatorLineNode(
        enabled = enabled,
        isError = isError,
        interactionSource = interactionSource,
        colors = colors,
        textFieldShape = textFieldShape
    )

    override fun update(node: IndicatorLineNode) {
        // Changes are gathered in one flag, so several changed fields still cost a single
        // invalidateIndicator call.
        var invalidate = false
        if (node.enabled != enabled) {
            node.enabled = enabled
            invalidate = true
        }
        if (node.isError != isError) {
            node.isError = isError
            invalidate = true
        }
        // This is compared by identity. A new source cancels the old observation job and starts a
        // fresh one in the node's scope, but it does not set invalidate on its own.
        if (node.interactionSource !== interactionSource) {
            node.interactionSource = interactionSource
            node.interactionJob?.cancel(null)
            node.interactionJob = node.coroutineScope.launch {
                node.observeInteractionSource()
            }
        }
        if (node.colors != colors) {
            node.colors = colors
            invalidate = true
        }
        if (node.textFieldShape != textFieldShape) {
            node.textFieldShape = textFieldShape
            // The cached shape drawing was built for the old outline, so it is cleared before the
            // redraw.
            node.shapeDrawNode.invalidateDrawCache()
            invalidate = true
        }
        // The thicknesses are fixed at 2 dp focused and 1 dp unfocused. These checks force the
        // node to those values whatever it held before.
        if (node.focusedIndicatorLineThickness != Dp(2.0f)) {
            node.focusedIndicatorLineThickness = Dp(2.0f)
            invalidate = true
        }
        if (node.unfocusedIndicatorLineThickness != Dp(1.0f)) {
            node.unfocusedIndicatorLineThickness = Dp(1.0f)
            invalidate = true
        }
        if (invalidate) {
            node.invalidateIndicator()
        }
    }

override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is IndicatorLineElement) return false

    // The thicknesses are the same for every pair, so only the five fields decide equality.
    return enabled == other.enabled && isError == other.isError &&
        interactionSource == other.interactionSource && colors == other.colors &&
        textFieldShape == other.textFieldShape
}

    /**
     * The two fixed thickness values are folded in as constants. They are the same for every
     * element, so the hash stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + isError.hashCode()
        result = 31 * result + interactionSource.hashCode()
        result = 31 * result + colors.hashCode()
        result = 31 * result + (textFieldShape?.hashCode() ?: 0)
        result = 31 * result + 2.0f.hashCode()
        result = 31 * result + 1.0f.hashCode()
        return result
    }

    override fun toString(): String =
        "IndicatorLineElement(" +
            "enabled=$enabled, " +
            "isError=$isError, " +
            "interactionSource=$interactionSource, " +
            "colors=$colors, " +
            "textFieldShape=$textFieldShape, " +
            "focusedIndicatorLineThickness=${Dp(2.0f)}, " +
            "unfocusedIndicatorLineThickness=${Dp(1.0f)}" +
            ")"
}
