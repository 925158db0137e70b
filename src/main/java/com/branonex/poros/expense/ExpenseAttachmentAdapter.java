package com.branonex.poros.expense;

import android.content.Context;

import com.branonex.poros.bean.FieldImage;
import com.branonex.poros.home.FieldImageAdapter;

import java.util.ArrayList;

/**
 * The attachment strip of an expense: the same strip as FieldImageAdapter (a null entry is the
 * "add" cell), with its callbacks told apart as view, add and delete.
 */
public class ExpenseAttachmentAdapter extends FieldImageAdapter {

    @SuppressWarnings("unchecked")
    public ExpenseAttachmentAdapter(ArrayList<ExpenseAttachment> attachments, Context context) {
        // The adapter keeps the caller's list itself, so its changes show after a notify.
        super((ArrayList) attachments, context);
    }

    public void setOnAttachmentClickListener(final OnAttachmentClickListener listener) {
        setOnCategoryClickListener(new OnCategoryItemClickListener() {
            @Override
            public void onCategoryItemClickListener(int position, FieldImage image) {
                if (image == null) {
                    listener.onAddAttachmentClick(position, null);
                } else {
                    listener.onViewAttachmentClick(position, (ExpenseAttachment) image);
                }
            }

            @Override
            public void onItemDeleteClickListener(int position, FieldImage image) {
                listener.onAttachmentDeleteClick(position, (ExpenseAttachment) image);
            }
        });
    }

    public interface OnAttachmentClickListener {
        void onViewAttachmentClick(int position, ExpenseAttachment attachment);

        void onAddAttachmentClick(int position, ExpenseAttachment attachment);

        void onAttachmentDeleteClick(int position, ExpenseAttachment attachment);
    }
}
