package com.by.mato.rolan.tools.view;

/**
 * Base of the ViewElements builders. The element is what the builder works on, and the callback
 * is what a builder hands back for further chaining when it differs from the element.
 */
public abstract class AbstractViewElements<TCallback, TElement> {

    private final TCallback callback;
    private final TElement element;

    public AbstractViewElements(TElement element) {
        this(null, element);
    }

    public AbstractViewElements(TCallback callback, TElement element) {
        this.callback = callback;
        this.element = element;
    }

    public TElement getElement() {
        return element;
    }

    public TCallback getCallback() {
        return callback;
    }
}
