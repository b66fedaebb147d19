package com.by.mato.rolan.tools.view;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.by.mato.rolan.R;

public final class ViewElements {
    
    /**
     * This class is only a holder for the nested builder classes and is never instantiated.
     */
    private ViewElements() {

    }

    public static class TextView extends AbstractViewElements<TextView, ViewDSL.Element> {
    
        public TextView(ViewDSL.Element element) {
            super(element);
        }
    
    
        public TextView setLabel(String label) {
            // Wraps the Element, so the Label uses its Element branch and needs label_text in the
            // view group.
            new Label<>(getElement()).setText(label);
            return this;
        }
    
    
        public TextView setText(String text) {
            return setText(text, null);
        }
    
        public TextView setText(String text, Integer color) {
            return setText(text, color, false);
        }
    
    
        public TextView setText(String text, Integer color, boolean bold) {
            // The input_text child of the view group and the element's own TextView are both
            // written when present, so an element with both shows the same text twice.
            if (getElement().getViewGroup()!=null) {
                // findViewById returns null when no child has this id, so a view group here must
                // contain input_text.
                android.widget.TextView textViewInTextView = getElement().getViewGroup().findViewById(R.id.input_text);

                textViewInTextView.setText(text);
                // A null colour leaves the current colour unchanged.
                if (color != null) {
                    textViewInTextView.setTextColor(color);
                }
                // Passing false does not clear bold set earlier. Use makeBold(false) or makeNormal
                // for that.
                if (bold) {
                    textViewInTextView.setTypeface(null, android.graphics.Typeface.BOLD);
                }
            }

            if (getElement().getTextView()!=null) {
                getElement().getTextView().setText(text);
                if (color != null) {
                    getElement().getTextView().setTextColor(color);
                }
                if (bold) {
                    getElement().getTextView().setTypeface(null, android.graphics.Typeface.BOLD);
                }
            }

            return this;
    
        }

    
        public TextView setTextColour(int textColor) {
            if (getElement().getViewGroup()!=null) {
                android.widget.TextView textViewInTextView =  getElement().getViewGroup().findViewById(R.id.input_text);
                textViewInTextView.setTextColor(textColor);
            }

            if (getElement().getTextView()!=null) {
                getElement().getTextView().setTextColor(textColor);
            }

            return this;
    
        }

    
        public TextView setTextSize(float textSize) {
            if (getElement().getViewGroup()!=null) {
                android.widget.TextView textViewInTextView =  getElement().getViewGroup().findViewById(R.id.input_text);
                textViewInTextView.setTextSize(textSize);
            }

            // setTextSize(float) reads the value in scaled pixels, so 14f means 14sp and follows
            // the user's font scale.
            if (getElement().getTextView()!=null) {
                getElement().getTextView().setTextSize(textSize);
            }

            return this;
    
        }



        /**
         * With a null typeface the style is applied to the default family, so a custom font set
         * earlier is replaced as well.
         */
        public TextView makeNormal() {
            if (getElement().getViewGroup()!=null) {
                android.widget.TextView textViewInTextView =  getElement().getViewGroup().findViewById(R.id.input_text);
                textViewInTextView.setTypeface(null, android.graphics.Typeface.NORMAL);
            }

            if (getElement().getTextView()!=null) {
                getElement().getTextView().setTypeface(null, android.graphics.Typeface.NORMAL);
            }

            return this;
        }

    
        public TextView makeBold() {
            if (getElement().getViewGroup()!=null) {
                android.widget.TextView textViewInTextView =  getElement().getViewGroup().findViewById(R.id.input_text);
                textViewInTextView.setTypeface(null, android.graphics.Typeface.BOLD);
            }

            if (getElement().getTextView()!=null) {
                getElement().getTextView().setTypeface(null, android.graphics.Typeface.BOLD);
            }

            return this;
    
        }

    
        /**
         * Unlike the bold flag of setText, false here actively resets the text to normal.
         */
        public TextView makeBold(boolean b) {
            if (getElement().getViewGroup()!=null) {
                android.widget.TextView textViewInTextView =  getElement().getViewGroup().findViewById(R.id.input_text);
                if (b) {
                    textViewInTextView.setTypeface(null, android.graphics.Typeface.BOLD);
                } else {
                    textViewInTextView.setTypeface(null, android.graphics.Typeface.NORMAL);
                }
            }

            if (getElement().getTextView()!=null) {
                if (b) {
                    getElement().getTextView().setTypeface(null, android.graphics.Typeface.BOLD);
                } else {
                    getElement().getTextView().setTypeface(null, android.graphics.Typeface.NORMAL);
                }
            }

            return this;
    
        }

    
        public TextView setBackground(Drawable drawable) {
            // There is no null check here, unlike setText. The element must have its own TextView,
            // and the input_text child is never touched.
            getElement().getTextView().setBackground(drawable);
            return this;
        }


        public TextView setBackgroundColour(int color) {
            getElement().getTextView().setBackgroundColor(color);
            return this;
        }


        public TextView setIcon(int id) {
            // The view group must contain a view with id icon.
            android.widget.ImageView iconImageView = getElement().getViewGroup().findViewById(R.id.icon);
            iconImageView.setImageResource(id);
            return this;
        }

        public TextView setIconColour(int color) {
            android.widget.ImageView iconImageView = getElement().getViewGroup().findViewById(R.id.icon);
            iconImageView.setColorFilter(color);
            return this;
        }

        public ViewDSL.Element endTextView() {
            return getElement();
        }
        
    }

    public static class EditText extends AbstractViewElements<EditText, ViewDSL.Element> {
        public EditText(ViewDSL.Element element) {
            super(element);
        }

        /**
         * Nastaví text popisku pro editovací textové pole.
         *
         * @param labelText Text popisku.
         * @return Instance aktuálního objektu EditText.
         */
        public EditText setLabel(String labelText) {

            // Wraps the Element rather than this EditText, so the Label takes its Element branch.
            // Use setLabel() without arguments to get a Label that can also be aligned.
            new Label<>(getElement()).setText(labelText);
            return this;
        }

        /**
         * Vytvoří instanci třídy Label pro nastavení labelu.
         *
         * @return Instance třídy Label.
         */
        public Label<EditText> setLabel() {
            return new Label<>(this);
        }

        /**
         * Nastaví vstupní text pro editovací textové pole.
         *
         * @param text Vstupní text.
         * @return Instance aktuálního objektu EditText.
         */
        public EditText setText(String text) {

            // Every EditText method searches the element's view group, so that group must exist
            // and contain input_text.
            android.widget.EditText editText = getElement().getViewGroup().findViewById(R.id.input_text);
            editText.setText(text);
            return this;
        }

        public EditText setSelection(int start) {

            android.widget.EditText editText = getElement().getViewGroup().findViewById(R.id.input_text);
            editText.setSelection(start);
            return this;
        }

        /**
         * Nastaví nápovědu pro editovací textové pole.
         *
         * @param hintText Text nápovědy.
         * @return Instance aktuálního objektu EditText.
         */
        public EditText setHint(String hintText) {
            android.widget.EditText editText = getElement().getViewGroup().findViewById(R.id.input_text);
            editText.setHint(hintText);
            return this;
        }

        /**
         * Nastaví chybovou zprávu pro editovací textové pole.
         *
         * @param errorMessage Chybová zpráva.
         * @return Instance aktuálního objektu EditText.
         */
        public EditText setErrorMessage(String errorMessage) {
            android.widget.TextView textviewEditTextError = getElement().getViewGroup().findViewById(R.id.error_text);
            textviewEditTextError.setText(errorMessage);
            // The error line stays visible until hideErrorMessage is called.
            textviewEditTextError.setVisibility(android.view.View.VISIBLE);
            return this;
        }

        /**
         * Nastaví informační zprávu pro editovací textové pole.
         *
         * @param infoMessage Informační zpráva.
         * @return Instance aktuálního objektu EditText.
         */
        public EditText setInfoMessage(String infoMessage) {
            // This class offers no call that hides the info line again.
            android.widget.TextView textviewEditTextInfo = getElement().getViewGroup().findViewById(R.id.info_text);
            textviewEditTextInfo.setText(infoMessage);
            textviewEditTextInfo.setVisibility(android.view.View.VISIBLE);
            return this;
        }

        /**
         * Skryje chybovou zprávu pro editovací textové pole.
         *
         * @return Instance aktuálního objektu EditText.
         */
        public EditText hideErrorMessage() {
            // GONE also frees the space the error line took in the layout, unlike INVISIBLE.
            getElement().getViewGroup().findViewById(R.id.error_text).setVisibility(android.view.View.GONE);
            return this;
        }

        /**
         * Vytvoří instanci třídy Aligment pro nastavení zarovnání obsahu.
         *
         * @return Instance třídy Aligment.
         */
        public Aligment<EditText> setAligment() {
            return new Aligment<>(getElement(), this);
        }

        /**
         * Nastaví maximální délku obsahu pro editovací textové pole.
         *
         * @param maxLength Maximální délka obsahu.
         * @return Instance aktuálního objektu EditText.
         */
        public EditText setMaxLenght(int maxLength) {
            // setFilters replaces every filter on the field, so only the last of setMaxLenght and
            // setOneDecimalInputFilter takes effect. Calling one after the other drops the limit
            // set before.
            android.widget.EditText editText = getElement().getViewGroup().findViewById(R.id.input_text);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(filterArray);
            return this;
        }

        /**
         * The same replacement rule applies here. This removes any length limit set before, and a
         * later setMaxLenght removes this filter.
         */
        public EditText setOneDecimalInputFilter() {
            android.widget.EditText editText = getElement().getViewGroup().findViewById(R.id.input_text);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new com.by.mato.rolan.standard.OneDecimalInputFilter();
            editText.setFilters(filterArray);
            return this;
        }


        /**
         * Listeners are added, not replaced, so calling this twice makes each watcher fire on
         * every change.
         */
        public EditText addTextWatcher(TextWatcher textWatcher) {
            android.widget.EditText editText = getElement().getViewGroup().findViewById(R.id.input_text);
            editText.addTextChangedListener(textWatcher);
            return this;
        }

        /**
         * This has the same effect as setSelection. The index must lie between 0 and the current
         * text length, so set the text first.
         */
        public EditText setTextSelector(int selection) {
            android.widget.EditText editText = getElement().getViewGroup().findViewById(R.id.input_text);
            editText.setSelection(selection);
            return this;
        }

        public EditText requestFocus() {
            android.widget.EditText editText = getElement().getViewGroup().findViewById(R.id.input_text);
            editText.requestFocus();
            return this;
        }

        /**
         * Only focus is removed, so the field can still take clicks. This class has no call that
         * makes it editable again.
         */
        public EditText setReadOnly() {

            View editText = getElement().getViewGroup().findViewById(R.id.input_text);

            editText.setFocusable(false);

            return this;
        }


        public android.widget.EditText getEditText() {
            return getElement().getViewGroup().findViewById(R.id.input_text);
        }

        public ViewDSL.Element endEditText() {
            return getElement();
        }
    }

    public static class ListView extends AbstractViewElements<ListView, ViewDSL.Element> {
        public ListView(ViewDSL.Element element) {
            super(element);
        }

        /**
         * Nastaví adapter pro seznamové zobrazení.
         *
         * @param listAdapter Adapter pro seznamové zobrazení.
         * @return Instance aktuálního objektu ListView.
         */

        public ListView setAdapter(android.widget.ListAdapter listAdapter) {
            // The view group may itself be the ListView; otherwise a child list_view is used. The
            // listener setters below always search for list_view, so they need the second layout.
            if (getElement().getViewGroup() instanceof android.widget.ListView) {
                android.widget.ListView listView = (android.widget.ListView) getElement().getViewGroup();
                listView.setAdapter(listAdapter);
            } else {
                android.widget.ListView listView = getElement().getViewGroup().findViewById(R.id.list_view);
                listView.setAdapter(listAdapter);
            }


            return this;
        }

        /**
         * Nastaví posluchač pro kliknutí položky v seznamovém zobrazení.
         *
         * @param listener Posluchač pro kliknutí položky.
         * @return Instance aktuálního objektu ListView.
         */
        public ListView setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            android.widget.ListView listView = getElement().getViewGroup().findViewById(R.id.list_view);
            listView.setOnItemClickListener(listener);
            return this;
        }

        /**
         * Nastaví posluchač pro dlouhé kliknutí položky v seznamovém zobrazení.
         *
         * @param listener Posluchač pro dlouhé kliknutí položky.
         * @return Instance aktuálního objektu ListView.
         */
        public ListView setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
            android.widget.ListView listView = getElement().getViewGroup().findViewById(R.id.list_view);
            listView.setOnItemLongClickListener(listener);
            return this;
        }


        public ViewDSL.Element endListView() {
            return getElement();
        }

    }

    /**
     * Třída ImageView dědící z AbstractViewElements, která umožňuje nastavit obrázek a barvu obrázku.
     */
    public static class ImageView extends AbstractViewElements<ImageView, ViewDSL.Element> {
        /**
         * Vytvoří instanci třídy ImageView.
         *
         * @param element Element, ke kterému je ImageView přidán.
         */
        public ImageView(ViewDSL.Element element) {
            super(element);
        }

        /**
         * Nastaví obrázek, který má být zobrazen v ImageView.
         *
         * @param image Identifikátor zdroje obrázku.
         * @return Instance aktuálního objektu ImageView.
         */
        public ImageView setImage(int image) {

            // The precedence is the group, then the element's own ImageView, then its view group,
            // and only the first match is updated. With a group set, the image is still looked up
            // in the element's view group.
            if (getElement().getGroup() != null) {
                android.widget.ImageView imageView = getElement().getViewGroup().findViewById(R.id.image);
                imageView.setImageResource(image);
            } else if (getElement().getImageView() != null) {
                getElement().getImageView().setImageResource(image);
            } else if (getElement().getViewGroup() != null) {
                android.widget.ImageView imageView = getElement().getViewGroup().findViewById(R.id.image);
                imageView.setImageResource(image);
            }
            return this;
        }

        /**
         * Nastaví barvu obrázku v ImageView.
         *
         * @param color Barva.
         * @return Instance aktuálního objektu ImageView.
         */
        public ImageView setIconColour(int color) {
            // The order differs from setImage, because here the element's own ImageView wins over
            // the group. An element that has only a view group is left untinted.
            if (getElement().getImageView() != null) {
                // setColorFilter with a colour int tints the drawable in SRC_ATOP mode, which
                // keeps its shape and replaces its colours.
                getElement().getImageView().setColorFilter(color);
            } else if (getElement().getGroup() != null) {
                android.widget.ImageView imageView = getElement().getViewGroup().findViewById(R.id.image);
                imageView.setColorFilter(color);
            }
            return this;
        }

        public ImageView setBitmap(android.graphics.Bitmap photo) {
            // A null bitmap is ignored and the previous image stays. Unlike setImage, a group is
            // searched through the group's own view group.
            if (photo != null) {
                if (getElement().getGroup() != null) {
                    android.widget.ImageView imageView = getElement().getGroup().getViewGroup().findViewById(R.id.image);
                    imageView.setImageBitmap(photo);
                } else if (getElement().getImageView() != null) {
                    getElement().getImageView().setImageBitmap(photo);
                }
            }
            return this;
        }


        /**
         * Umožňuje návrat zpět k ViewDSL.Element pro další nastavení převzatého z AbstractViewElements.
         *
         * @return Instance aktuálního objektu ViewDSL.Element.
         */
        public ViewDSL.Element endImageView() {
            return getElement();
        }
    }

    public static class GridView extends AbstractViewElements<ListView, ViewDSL.Element> {
        public GridView(ViewDSL.Element element) {
            super(element);
        }

        /**
         * Nastaví adapter pro mřížkové zobrazení.
         *
         * @param listAdapter Adapter pro mřížkové zobrazení.
         * @return Instance aktuálního objektu GridView.
         */
        public GridView setAdapter(android.widget.ListAdapter listAdapter) {
            android.widget.GridView gridView = getElement().getViewGroup().findViewById(R.id.grid_view);
            gridView.setAdapter(listAdapter);
            return this;
        }

        public GridView setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            android.widget.GridView gridView = getElement().getViewGroup().findViewById(R.id.grid_view);
            gridView.setOnItemClickListener(listener);
            return this;
        }


        public GridView setNumberOfColumns(int numberOfColumns) {
            // GridView.AUTO_FIT lets the grid pick the column count from the available width.
            android.widget.GridView gridView = getElement().getViewGroup().findViewById(R.id.grid_view);
            gridView.setNumColumns(numberOfColumns);
            return this;
        }

        public GridView setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
            android.widget.GridView gridView = getElement().getViewGroup().findViewById(R.id.grid_view);
            gridView.setOnItemLongClickListener(listener);
            return this;
        }

        public ViewDSL.Element endGridView() {
            return getElement();
        }

    }

    /**
     * Třída Status dědící z AbstractViewElements pro zobrazení stavového řádku.
     */
    public static class Status extends AbstractViewElements<Status, ViewDSL.Element> {
        public Status(ViewDSL.Element element) {
            super(element);
        }

        /**
         * Nastaví text stavového řádku.
         *
         * @param text Text stavového řádku.
         * @return Instance aktuálního objektu Status.
         */
        public Status setText(String text) {
            getElement().getViewGroup().<android.widget.TextView>findViewById(R.id.status_line_text).setText(text);
            return this;
        }

        public Status setCounter(String text) {
            getElement().getViewGroup().<android.widget.TextView>findViewById(R.id.counter).setText(text);
            return this;
        }


        /**
         * Nastaví pozadí stavového řádku.
         *
         * @param background Drawable reprezentující pozadí stavového řádku.
         * @return Instance aktuálního objektu Status.
         */
        public Status setBackground(Drawable background) {
            // Only the status text view gets the background, not the counter or the whole line.
            getElement().getViewGroup().findViewById(R.id.status_line_text).setBackground(background);
            return this;
        }

        /**
         * Umožňuje návrat zpět k ViewDSL.Element pro další nastavení převzatého z AbstractViewElements.
         *
         * @return Instance aktuálního objektu ViewDSL.Element.
         */
        public ViewDSL.Element endStatus() {
            return getElement();
        }
    }

    /**
     * Třída Label dědící z AbstractViewElements, rozšiřující o nastavení popisků a zarovnání.
     *
     * @param <TCallback> Typ návratové hodnoty.
     */
    public static class Label<TCallback> extends AbstractViewElements<Label<TCallback>, TCallback> {

        public Label(TCallback callback) {
            super(callback);
        }

        /**
         * Nastaví text popisku.
         *
         * @param labelText Text popisku.
         * @return Instance aktuálního objektu Label s předaným návratovým typem.
         */
        public Label<TCallback> setText(String labelText) {
            // Dispatches on the runtime type of the callback, because an Element, a Group and an
            // EditText each hold the label in a different place. A callback of any other type
            // leaves every label unchanged.
            if (getElement() instanceof ViewDSL.Element) {
                android.widget.TextView textView = ((ViewDSL.Element) getElement()).getViewGroup().findViewById(R.id.label_text);
                textView.setText(labelText);
            }
            if (getElement() instanceof ViewDSL.Group) {
                if (((ViewDSL.Group) getElement()).getViewGroup().findViewById(R.id.group_label) != null) {
                    android.widget.TextView element = ((ViewDSL.Group) getElement()).getViewGroup().findViewById(R.id.group_label).findViewById(R.id.label_text);
                    element.setText(labelText);
                }
                // findViewById searches all descendants, so this label_text can be the same view
                // as the one inside group_label. Setting it twice gives the same text.
                if (((ViewDSL.Group) getElement()).getViewGroup().findViewById(R.id.label_text) != null) {
                    android.widget.TextView element = ((ViewDSL.Group) getElement()).getViewGroup().findViewById(R.id.label_text);
                    element.setText(labelText);
                }
            }
            if (getElement() instanceof EditText) {

                android.widget.TextView element = ((EditText) getElement()).getElement().getViewGroup().findViewById(R.id.label_text);
                element.setText(labelText);
            }
            return this;
        }

        public Label<TCallback> setTextSize(float textSize) {
            if (getElement() instanceof ViewDSL.Element) {
                android.widget.TextView textView = ((ViewDSL.Element) getElement()).getViewGroup().findViewById(R.id.label_text);
                textView.setTextSize(textSize);
            }
            if (getElement() instanceof ViewDSL.Group) {
                // Unlike setText, this branch has no null check. A Group here must contain
                // group_label with a label_text inside it.
                android.widget.TextView element = ((ViewDSL.Group) getElement()).getViewGroup().findViewById(R.id.group_label).findViewById(R.id.label_text);
                element.setTextSize(textSize);
            }
            if (getElement() instanceof EditText) {
                android.widget.TextView element = ((EditText) getElement()).getElement().getViewGroup().findViewById(R.id.label_text);
                element.setTextSize(textSize);
            }
            return this;

        }

        /**
         * Nastaví zarovnání popisku.
         *
         * @return Instance objektu Aligment, nebo null, pokud popisek nepatří k EditText.
         */
        public Aligment<Label<TCallback>> setAligment() {
            // Only a Label built around an EditText, as the no-argument EditText.setLabel()
            // creates, gets an Aligment. For any other callback this returns null, and the caller
            // must check before calling left, center or right.
            if (getElement() instanceof EditText) {
                return new Aligment<>(((EditText) getElement()).getElement(), this);
            } else {

                return null;
            }
        }

        /**
         * Returns whatever object the Label was built around, so the type after endLabel depends
         * on how the Label was created.
         */
        public TCallback endLabel() {
            return getElement();
        }

        public TCallback endAligment() {
            return getElement();
        }
    }

    /**
     * Třída Hint dědící z AbstractViewElements, rozšiřující o nastavení nápovědy.
     */
    public static class Hint extends AbstractViewElements<Hint, ViewDSL.Hint> {
        public Hint(ViewDSL.Hint hint) {
            super(hint);
        }

        /**
         * Nastaví text nápovědy.
         *
         * @param hintText Text nápovědy.
         * @return Instance aktuálního objektu Hint.
         */
        protected Hint setHint(String hintText) {
            android.widget.TextView textView = getElement().getViewGroup().findViewById(R.id.hint);
            textView.setText(hintText);
            return this;
        }

    }


    /**
     * Třída Title dědící z AbstractViewElements, rozšiřující o nastavení titulku.
     */
    public static class Title extends AbstractViewElements<Title, ViewDSL.Title> {

        public Title(ViewDSL.Title title) {
            super(title);
        }

        /**
         * Nastaví text titulku.
         *
         * @param titleText Text titulku.
         * @return Instance aktuálního objektu Title.
         */
        protected Title setTitle(String titleText) {
            android.widget.TextView textView = getElement().getViewGroup().findViewById(R.id.fragment_title);
            textView.setText(titleText);
            return this;
        }

        /**
         * Nastaví informace k titulku.
         *
         * @param infoText Informace k titulku.
         * @return Instance aktuálního objektu Title.
         */
        protected Title setTitleInfo(String infoText) {
            android.widget.TextView textView = getElement().getViewGroup().findViewById(R.id.fragment_title_info);
            textView.setText(infoText);
            return this;
        }

    }


    /**
     * Třída Aligment dědící z AbstractViewElements, rozšiřující o nastavení zarovnání prvků.
     */

    public static class Aligment<TCallback> extends AbstractViewElements<TCallback, ViewDSL.Element> {


        /**
         * The callback is what endAligment returns for further chaining. The element is only the
         * holder searched for label_text or input_text.
         */
        public Aligment(ViewDSL.Element element, TCallback callback) {
            super(callback, element);
        }

        /**
         * Nastaví zarovnání na levou stranu.
         *
         * @return Instance aktuálního objektu Aligment.
         */
        public Aligment<TCallback> left() {
            // Which view is aligned depends on the callback type. A Label aligns label_text, an
            // EditText aligns input_text, and any other callback changes nothing.
            if (getCallback() instanceof Label) {
                android.widget.TextView element = getElement().getViewGroup().findViewById(R.id.label_text);
                // START and END follow the layout direction, so in a right-to-left locale left()
                // aligns to the right edge.
                element.setGravity(android.view.Gravity.START);
            }
            if (getCallback() instanceof EditText) {
                android.widget.EditText element = getElement().getViewGroup().findViewById(R.id.input_text);
                element.setGravity(android.view.Gravity.START);
            }
            return this;
        }

        /**
         * Nastaví zarovnání na střed.
         *
         * @return Instance aktuálního objektu Aligment.
         */
        public Aligment<TCallback> center() {
            if (getCallback() instanceof Label) {
                android.widget.TextView element = getElement().getViewGroup().findViewById(R.id.label_text);
                element.setGravity(android.view.Gravity.CENTER);
            }
            if (getCallback() instanceof EditText) {
                android.widget.EditText element = getElement().getViewGroup().findViewById(R.id.input_text);
                element.setGravity(android.view.Gravity.CENTER);
            }

            return this;
        }

        /**
         * Nastaví zarovnání na pravou stranu.
         *
         * @return Instance aktuálního objektu Aligment.
         */
        public Aligment<TCallback> right() {
            if (getCallback() instanceof Label) {
                android.widget.TextView element = getElement().getViewGroup().findViewById(R.id.label_text);
                element.setGravity(android.view.Gravity.END);
            }
            if (getCallback() instanceof EditText) {
                android.widget.EditText element = getElement().getViewGroup().findViewById(R.id.input_text);
                element.setGravity(android.view.Gravity.END);
            }
            return this;
        }

        public TCallback endAligment() {
            return getCallback();
        }


    }


    /**
     * Třída Button dědící z AbstractViewElements, rozšiřující o nastavení tlačítka a jeho stylu.
     */
    public static class Button extends AbstractViewElements<Button, ViewDSL.Element> {
        /**
         * Konstruktor Button, který přijímá Element.
         *
         * @param buttonElement Element spojený s tlačítkem.
         */
        public Button(ViewDSL.Element buttonElement) {
            super(buttonElement);
        }

        /**
         * Vytvoří objekt pro nastavení jednoduchého textu tlačítka.
         *
         * @return Objekt pro nastavení jednoduchého textu.
         */
        public OneLineText setOneLineText() {
            return new OneLineText(getElement(), this);
        }

        /**
         * Vytvoří objekt pro nastavení dvouřádkového textu tlačítka.
         *
         * @return Objekt pro nastavení dvouřádkového textu.
         */
        public TwoLineText setTwoLineText() {
            return new TwoLineText(getElement(), this);
        }

        /**
         * Vytvoří objekt pro nastavení tlačítka obsahujícího obrázek a text.
         *
         * @return Objekt pro nastavení tlačítka obsahujícího obrázek a text.
         */
        public ImageButton setImageButton() {
            return new ImageButton(getElement(), this);
        }

        public Button setBackground(Drawable drawable) {
            // This uses the same precedence as setListener, so the view group wins over the
            // TextView. An element with neither keeps its background.
            if (getElement().getViewGroup() != null) {
                getElement().getViewGroup().setBackground(drawable);
            } else if (getElement().getTextView()!=null){
                getElement().getTextView().setBackground(drawable);
            }
            return this;
        }

        /**
         * Umožňuje návrat zpět k ViewDSL.Element pro další nastavení převzatého z AbstractViewElements.
         *
         * @return Instance ViewDSL.Element.
         */
        public ViewDSL.Element endButton() {
            return getElement();
        }

        public Button setListener(View.OnClickListener listener) {

            // Only the first target present gets the listener, in the order view group, TextView,
            // ImageView, Button, ImageButton. An element with none of them is left unchanged.
            if (getElement().getViewGroup() != null) {

                getElement().getViewGroup().setOnClickListener(listener);
            } else if (getElement().getTextView()!=null){
                getElement().getTextView().setOnClickListener(listener);
            } else if (getElement().getImageView() != null) {

                getElement().getImageView().setOnClickListener(listener);
            } else if (getElement().getButton() != null) {
                getElement().getButton().setOnClickListener(listener);
            } else if (getElement().getImageButton() != null) {
                getElement().getImageButton().setOnClickListener(listener);
            }

            return this;
        }

    }

    /**
     * Třída OneLineText dědící z AbstractViewButton, rozšiřující o nastavení textu tlačítka.
     */
    public static class OneLineText extends AbstractViewButton {
        /**
         * Konstruktor OneLineText, který přijímá Element a tlačítko.
         *
         * @param buttonElement Element spojený s tlačítkem.
         * @param button        Button objekt.
         */
        public OneLineText(ViewDSL.Element buttonElement, Button button) {
            super(buttonElement, button);
        }

        /**
         * Nastaví text tlačítka.
         *
         * @param text Text tlačítka.
         * @return OneLineText objekt.
         */
        public OneLineText setText(String text) {
            // In these button builders getCallback returns the Element and getElement returns the
            // owning Button. The first target present wins: the view group, then the TextView,
            // then the Button.
            if (getCallback().getViewGroup()!=null) {
                android.widget.TextView textView = (android.widget.TextView) getCallback().getViewGroup().findViewById(R.id.input_text);
                textView.setText(text);
            } else if (getCallback().getTextView()!=null){
                getCallback().getTextView().setText(text);
            } else if (getCallback().getButton()!=null){
                getCallback().getButton().setText(text);
            }
            return this;
        }

        public OneLineText setTextColor(int color) {
            if (getCallback().getViewGroup()!=null) {
                android.widget.TextView textView = (android.widget.TextView) getCallback().getViewGroup().findViewById(R.id.input_text);
                textView.setTextColor(color);
            } else if (getCallback().getTextView()!=null){
                getCallback().getTextView().setTextColor(color);
            } else if (getCallback().getButton()!=null){
                getCallback().getButton().setTextColor(color);
            }
            return this;
        }

        /**
         * Ukončí konfiguraci textu tlačítka a vrátí Button objekt.
         *
         * @return Button objekt.
         */
        public Button endOneText() {
            return getElement();
        }
    }

    /**
     * Třída TwoLineText dědící z AbstractViewButton, rozšiřující o nastavení dvouřádkového textu tlačítka.
     */
    public static class TwoLineText extends AbstractViewButton {
        /**
         * Konstruktor TwoLineText, který přijímá Element a tlačítko.
         *
         * @param buttonElement Element spojený s tlačítkem.
         * @param button        Button objekt.
         */
        public TwoLineText(ViewDSL.Element buttonElement, Button button) {
            super(buttonElement, button);
        }

        /**
         * Nastaví horní text tlačítka.
         *
         * @param text Horní text tlačítka.
         * @return TwoLineText objekt.
         */
        public TwoLineText setUpperText(String text) {
            // The Button's Element must have a view group holding upper_text and bottom_text.
            android.widget.TextView textViewUppper = getElement().getElement().getViewGroup().findViewById(R.id.upper_text);
            textViewUppper.setText(text);
            return this;
        }

        /**
         * Nastaví dolní text tlačítka.
         *
         * @param text Dolní text tlačítka.
         * @return TwoLineText objekt.
         */
        public TwoLineText setBottomText(String text) {
            android.widget.TextView textViewBottom = getElement().getElement().getViewGroup().findViewById(R.id.bottom_text);
            textViewBottom.setText(text);
            return this;
        }

        /**
         * Ukončí konfiguraci dvouřádkového textu tlačítka a vrátí Button objekt.
         *
         * @return Button objekt.
         */
        public Button endTwoLineText() {
            return getElement();
        }

    }


    /**
     * Třída ImageButton dědící z AbstractViewButton, rozšiřující o nastavení tlačítka s obrázkem a textem.
     */
    public static class ImageButton extends AbstractViewButton {
        /**
         * Konstruktor ImageButton, který přijímá Element a tlačítko.
         *
         * @param buttonElement Element spojený s tlačítkem.
         * @param button        Button objekt.
         */
        public ImageButton(ViewDSL.Element buttonElement, Button button) {
            super(buttonElement, button);
        }

        public ImageButton setId(int id) {
            // Writes the number as text into the id view, and the view's own Android id is not
            // changed. For example, setId(7) shows "7".
            android.widget.TextView textView = (android.widget.TextView) getCallback().getViewGroup().findViewById(R.id.id);
            textView.setText(String.valueOf(id));
            return this;
        }

        /**
         * Nastaví obrázek tlačítka.
         *
         * @param imageIdentifier Identifikátor obrázku.
         * @return ImageButton objekt.
         */
        public ImageButton setIcon(int imageIdentifier) {
            android.widget.ImageView imageView = (android.widget.ImageView) getCallback().getViewGroup().findViewById(R.id.image);
            imageView.setImageResource(imageIdentifier);
            return this;
        }

        public ImageButton setIconColour(int color) {
            android.widget.ImageView imageView = (android.widget.ImageView) getCallback().getViewGroup().findViewById(R.id.image);
            imageView.setColorFilter(color);
            return this;
        }

        /**
         * Nastaví text tlačítka.
         *
         * @param text Text tlačítka.
         * @return ImageButton objekt.
         */
        public ImageButton setText(String text) {
            setText(text, null, false);
            return this;
        }

        public ImageButton setText(String text, Integer color, boolean bold) {
            android.widget.TextView textView = (android.widget.TextView) getCallback().getViewGroup().findViewById(R.id.input_text);
            // Colour and weight are applied before the text. A null colour keeps the current one,
            // and false keeps any bold set before.
            if (color!=null) {
                textView.setTextColor(color);
            }

            if (bold) {
                // DEFAULT_BOLD replaces the whole typeface, so a custom font on this view is
                // dropped.
                textView.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
            }
            textView.setText(text);



            return this;
        }

        public ImageButton setTextColor(int color) {
            android.widget.TextView textView = (android.widget.TextView) getCallback().getViewGroup().findViewById(R.id.input_text);
            textView.setTextColor(color);
            return this;
        }

        public ImageButton setBackgroung(Drawable drawable) {
           // The background covers the whole button layout, not only the text or icon.
           getCallback().getViewGroup().setBackground(drawable);
            return this;
        }


        public ImageButton setCode(String code) {
            // The code line is made visible on every call, and nothing here hides it again.
            getCallback().getViewGroup().findViewById(R.id.button_code).setVisibility(android.view.View.VISIBLE);
            ((android.widget.TextView) getCallback().getViewGroup().findViewById(R.id.button_code)).setText(code);
            return this;
        }


        /**
         * Ukončí konfiguraci tlačítka a vrátí Button objekt.
         *
         * @return Button objekt.
         */
        public Button endImageButton() {
            return getElement();
        }
    }

}
