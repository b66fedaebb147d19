/*
 * Shows DocumetData records as rows of the item_document layout and hands filtering to
 * DocumentFilter. setItemData runs after the base class's own row setup, writes the document name,
 * then picks an icon and a program label by document type. Older and newer Office formats share
 * the newer format's icon and label, so DOC and DOCX rows look the same. getFilter gives
 * DocumentFilter the full list and a callback that passes each filtered result to
 * notifyDataSetChanged(data).
 */
package com.by.mato.rolan.documentModule.document.listAdapter;

import android.content.Context;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.document.enums.DocumetType;
import com.by.mato.rolan.documentModule.document.listAdapter.filters.DocumentFilter;
import com.by.mato.rolan.documentModule.document.model.dataObject.DocumetData;
import com.by.mato.rolan.documentModule.listAdapter.AbstractFileArrayAdapter;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class DocumentArrayAdapter extends AbstractFileArrayAdapter<DocumentArrayAdapter.ViewHolder, DocumetData, DocumentFilter>
{
    /**
     * Holds nothing; each row's views are looked up by id every time the row is filled.
     */
    public static class ViewHolder
    {
    }

    public DocumentArrayAdapter(Context context,  ArrayList<DocumetData> documetDatas)
    {
        super(context, documetDatas);
    }

    @Override
    protected void setItemData(View convertView, DocumetData data, int position)
    {
        super.setItemData(convertView, data, position);

        // A null row view is skipped, leaving nothing written for that position.
        if(convertView != null)
        {
            ViewDSL.Element.begin(convertView, R.id.name).setTextView().setText(data.getName());

            // The type must be non-null, since switching on a null enum throws; each case takes
            // the icon and the label from the same constant so the two always agree.
            switch (data.getType())
            {
                case PDF:
                    {
                        ViewDSL.Element.begin(convertView.findViewById(R.id.icon))
                                .setImageView().setImage(DocumetType.PDF.getIcon());

                        ViewDSL.Element.begin(convertView, R.id.type).setTextView()
                                .setText(DocumetType.PDF.getProgramName());
                    } break;

                // DOC falls through to DOCX so both show the Word icon and label; XLS and PPT fall
                // through to their newer formats the same way below.
                case DOC:
                case DOCX:
                    {
                        ViewDSL.Element.begin(convertView.findViewById(R.id.icon))
                                .setImageView().setImage(DocumetType.DOCX.getIcon());

                        ViewDSL.Element.begin(convertView, R.id.type).setTextView()
                                .setText(DocumetType.DOCX.getProgramName());
                    } break;

                case XLS:
                case XLSX:
                    {
                        ViewDSL.Element.begin(convertView.findViewById(R.id.icon))
                                .setImageView().setImage(DocumetType.XLSX.getIcon());

                        ViewDSL.Element.begin(convertView, R.id.type).setTextView()
                                .setText(DocumetType.XLSX.getProgramName());
                    } break;

                case PPT:
                case PPTX:
                    {
                        ViewDSL.Element.begin(convertView.findViewById(R.id.icon))
                                .setImageView().setImage(DocumetType.PPTX.getIcon());

                        ViewDSL.Element.begin(convertView, R.id.type).setTextView()
                                .setText(DocumetType.PPTX.getProgramName());
                    } break;

                case TXT:
                    {
                        ViewDSL.Element.begin(convertView.findViewById(R.id.icon))
                                .setImageView().setImage(DocumetType.TXT.getIcon());

                        ViewDSL.Element.begin(convertView, R.id.type).setTextView()
                                .setText(DocumetType.TXT.getProgramName());
                    } break;
            }
        }
    }

    @Override
    protected DocumentFilter getFilter(ArrayList<DocumetData> allDocuments)
    {
        // Each filter run ends by passing its result list to the adapter's data-taking
        // notifyDataSetChanged.
        return new DocumentFilter(allDocuments, data -> this.notifyDataSetChanged(data));
    }

    @Override
    protected int getItemLayout()
    {
        return R.layout.item_document;
    }
}
