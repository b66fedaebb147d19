/*
 * Document list contract: the presenter loads documents and starts a download for one, and the
 * view, on top of the shared file-list dialogs, can open a document.
 */
package com.by.mato.rolan.documentModule.document.contracts;

import com.by.mato.rolan.documentModule.contracts.IFilePresenter;
import com.by.mato.rolan.documentModule.contracts.IFileView;
import com.by.mato.rolan.documentModule.document.model.dataObject.DocumetData;

public interface IDocumentViewFragmentContract
{
    interface View extends IFileView<Presenter, DocumetData>
    {
        void openDocument(DocumetData documetData);
    }

    interface Presenter extends IFilePresenter
    {
        void loadDocuments();
        void downloadDocument(DocumetData documetData);
    }
}
