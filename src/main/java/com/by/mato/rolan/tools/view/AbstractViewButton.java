package com.by.mato.rolan.tools.view;

/**
 * Base of the button content builders. getCallback returns the button's Element and getElement
 * the owning ViewElements.Button.
 */
public abstract class AbstractViewButton extends AbstractViewElements<ViewDSL.Element, ViewElements.Button> {

    public AbstractViewButton(ViewDSL.Element buttonElement, ViewElements.Button button) {
        super(buttonElement, button);
    }
}
