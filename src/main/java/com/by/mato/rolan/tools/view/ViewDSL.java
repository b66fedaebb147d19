package com.by.mato.rolan.tools.view;

import android.view.View;
import android.view.ViewGroup;

import com.by.mato.rolan.R;

public final class ViewDSL {

    /**
     * This class is only a holder for the nested entry points and is never instantiated.
     */
    private ViewDSL() {

    }

    /**
     * Sets the visibility of a view. A view that was not found (null) is left alone.
     */
    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * One view, either on its own or inside a Group. The view is classified by its type: a view
     * group (a ListView too), a TextView (Buttons and EditTexts too) or an ImageView (ImageButtons
     * too); the accessors of the other kinds return null.
     */
    public static class Element {

        private final View view;
        private final Group group;

        private Element(View view, Group group) {
            this.view = view;
            this.group = group;
        }

        public static Element begin(View parent, int id) {
            return new Element(parent.findViewById(id), null);
        }

        public static Element begin(View view) {
            return new Element(view, null);
        }

        public ViewElements.TextView setTextView() {
            return new ViewElements.TextView(this);
        }

        public ViewElements.EditText setEditText() {
            return new ViewElements.EditText(this);
        }

        public ViewElements.ImageView setImageView() {
            return new ViewElements.ImageView(this);
        }

        public ViewElements.ListView setListView() {
            return new ViewElements.ListView(this);
        }

        public ViewElements.GridView setGridView() {
            return new ViewElements.GridView(this);
        }

        public ViewElements.Button setButton() {
            return new ViewElements.Button(this);
        }

        public ViewElements.Status setStatusLine() {
            return new ViewElements.Status(this);
        }

        public Element setListener(View.OnClickListener listener) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
            return this;
        }

        /**
         * Sets all four margins, in pixels, when the view sits in a layout with margins.
         */
        public Element setMargin(int margin) {
            if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.setMargins(margin, margin, margin, margin);
                view.setLayoutParams(params);
            }
            return this;
        }

        public Element show() {
            setVisibility(view, View.VISIBLE);
            return this;
        }

        public Element hide() {
            setVisibility(view, View.INVISIBLE);
            return this;
        }

        public Element remove() {
            setVisibility(view, View.GONE);
            return this;
        }

        /**
         * Returns the Group that made this element, or null for an element begun on its own.
         */
        public Group endElement() {
            return group;
        }

        public ViewGroup getElement() {
            return getViewGroup();
        }

        public Group getGroup() {
            return group;
        }

        public ViewGroup getViewGroup() {
            return view instanceof ViewGroup ? (ViewGroup) view : null;
        }

        public android.widget.TextView getTextView() {
            return view instanceof android.widget.TextView ? (android.widget.TextView) view : null;
        }

        public android.widget.Button getButton() {
            return view instanceof android.widget.Button ? (android.widget.Button) view : null;
        }

        public android.widget.ImageView getImageView() {
            return view instanceof android.widget.ImageView ? (android.widget.ImageView) view : null;
        }

        public android.widget.ImageButton getImageButton() {
            return view instanceof android.widget.ImageButton ? (android.widget.ImageButton) view : null;
        }
    }

    /**
     * A view group whose children are set up as Elements.
     */
    public static class Group {

        private final View view;

        private Group(View view) {
            this.view = view;
        }

        public static Group begin(View parent, int id) {
            return new Group(parent.findViewById(id));
        }

        public static Group begin(View view) {
            return new Group(view);
        }

        public Element setElement(int id) {
            return new Element(view.findViewById(id), this);
        }

        public Element setElement(View element) {
            return new Element(element, this);
        }

        /**
         * Writes the label_text of the group (inside group_label when there is one).
         */
        public Group setLabel(String label) {
            new ViewElements.Label<>(this).setText(label);
            return this;
        }

        public Group setLabel(android.widget.TextView labelView, String label) {
            labelView.setText(label);
            return this;
        }

        public Group setListener(View.OnClickListener listener) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
            return this;
        }

        public Group show() {
            setVisibility(view, View.VISIBLE);
            return this;
        }

        public Group hide() {
            setVisibility(view, View.INVISIBLE);
            return this;
        }

        public Group remove() {
            setVisibility(view, View.GONE);
            return this;
        }

        public ViewGroup getViewGroup() {
            return view instanceof ViewGroup ? (ViewGroup) view : null;
        }
    }

    /**
     * The title line of a screen: fragment_title and fragment_title_info inside the given root.
     */
    public static class Title {

        private final ViewGroup viewGroup;

        private Title(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
        }

        public static Title begin(View root) {
            return new Title((ViewGroup) root);
        }

        public Title setTitle(String title) {
            new ViewElements.Title(this).setTitle(title);
            return this;
        }

        public Title setTitleInfo(String titleInfo) {
            new ViewElements.Title(this).setTitleInfo(titleInfo);
            return this;
        }

        public ViewGroup getViewGroup() {
            return viewGroup;
        }
    }

    /**
     * The hint line of a screen: the hint view inside the given root.
     */
    public static class Hint {

        private final ViewGroup viewGroup;

        private Hint(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
        }

        public static Hint begin(View root) {
            return new Hint((ViewGroup) root);
        }

        public Hint setHint(String hint) {
            new ViewElements.Hint(this).setHint(hint);
            return this;
        }

        /**
         * Removes the hint area from the layout.
         */
        public Hint remove() {
            setVisibility(viewGroup.findViewById(R.id.hint), View.GONE);
            return this;
        }

        public ViewGroup getViewGroup() {
            return viewGroup;
        }
    }
}
