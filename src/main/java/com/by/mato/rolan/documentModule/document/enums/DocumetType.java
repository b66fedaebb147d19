/*
 * Lists the supported document formats, each with a numeric value, the program name shown to
 * users, its extension, MIME type and list icon. A static SparseArray indexes the constants by
 * value, so getByValue can turn a stored number back into a type.
 */
package com.by.mato.rolan.documentModule.document.enums;

import android.util.SparseArray;

import com.by.mato.rolan.R;

public enum DocumetType
{
    PDF(0, "Adobe Acrobat", "pdf", "application/pdf", R.drawable.ic_document_pdf),
    DOC(1,"Microsoft Word", "doc", "application/msword", R.drawable.ic_document_docx),
    DOCX(2, "Microsoft Word", "docx", "application/msword", R.drawable.ic_document_docx),
    XLS(3, "Microsoft Excel", "xls", "application/vnd.ms-excel", R.drawable.ic_document_xlsx),
    XLSX(4, "Microsoft Excel", "xlsx", "application/vnd.ms-excel", R.drawable.ic_document_xlsx),
    PPT(5, "Microsoft PowerPoint", "ppt", "application/mspowerpoint", R.drawable.ic_document_pptx),
    PPTX(6, "Microsoft PowerPoint", "pptx", "application/mspowerpoint", R.drawable.ic_document_pptx),
    TXT(7, "Notepad", "txt", "text/plain", R.drawable.ic_document_black);

    /**
     * Filled once by the static block. Its initializer runs before that block because it is
     * declared first, and the enum constants already exist by then.
     */
    private final static SparseArray<DocumetType> values = new SparseArray<>();

    private final int value;
    private final String programName;
    private final String extension;
    private final String mimeType;
    private final int icon;

    public int getValue()
    {
        return value;
    }
    public String getProgramName()
    {
        return programName;
    }
    public String getExtension()
    {
        return extension;
    }
    public String getMimeType()
    {
        return mimeType;
    }
    public int getIcon()
    {
        return icon;
    }

    /**
     * Returns null for a value that has no constant, such as 8 or -1, because SparseArray.get
     * gives null for a missing key.
     */
    public static DocumetType getByValue(int value)
    {
        return values.get(value);
    }

    static
    {
        for (DocumetType documetType : DocumetType.values())
        {
            values.put(documetType.getValue(), documetType);
        }
    }

    DocumetType(int value, String programName, String extension, String mimeType, int icon)
    {
        this.value = value;
        this.programName = programName;
        this.extension = extension;
        this.mimeType = mimeType;
        this.icon = icon;
    }
}
