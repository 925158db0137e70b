package com.branonex.poros.expense;

import com.branonex.poros.bean.FieldImage;

/** An image attached to an expense: a local file, shown in the attachment strip. */
public class ExpenseAttachment extends FieldImage {
    public ExpenseAttachment(String link) {
        super(link);
    }
}
