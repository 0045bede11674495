/*
 * Binds the OTA progress layout to one observable PieOtaViewModel held in observation slot 0.
 * Setting the model or changing one of its properties sets a dirty bit: onFieldChange turns each
 * field id into its own bit, and requestRebind schedules executeBindings. executeBindings
 * snapshots the bits and calls only the getters whose masks they hit. It then writes the results
 * to the content and footer visibility, the two text views and the progress bar, grouping the
 * writes under the same masks.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.main.viewmodel.PieOtaViewModel;

public class FragmentPieOtaBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The three error views are found by id in slots 6 to 8; slots 0 to 5 come from binding tags,
     * so mapBindings gets nine slots.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView errorIcon;
    public final TextView errorMessage;
    public final TextView errorTitle;
    private PieOtaViewModel pieOtaViewModel;
    /**
     * Bit layout: 0x1 means the model was replaced or all its properties changed. 0x2 to 0x40 are
     * one bit per field id handled in onChangePieOtaViewModel, and 0x80 is invalidateAll.
     */
    private long dirtyFlags = -1L;
    private final FrameLayout rootLayout;
    private final LinearLayout contentLayout;
    private final TextView percentText;
    private final TextView countText;
    private final ProgressBar progressBar;
    private final LinearLayout footerLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_icon, 6);
        sViewsWithIds.put(R.id.error_title, 7);
        sViewsWithIds.put(R.id.error_message, 8);
    }

    public FragmentPieOtaBinding(DataBindingComponent bindingComponent,
                                 View view) {
        // One observed slot; slot 0 holds the view model.
        super(bindingComponent, view, 1);
        final Object[] bindings =
                mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds);
        this.errorIcon = (ImageView) bindings[6];
        this.errorMessage = (TextView) bindings[8];
        this.errorTitle = (TextView) bindings[7];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.percentText = (TextView) bindings[2];
        this.percentText.setTag(null);
        this.countText = (TextView) bindings[3];
        this.countText.setTag(null);
        this.progressBar = (ProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.footerLayout = (LinearLayout) bindings[5];
        this.footerLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every read and write mask in executeBindings, so a full invalidation
            // rereads and rewrites everything.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 104 is taken; any other id returns false so the caller knows this
        // binding ignored it.
        if (104 == variableId) {
            setPieOtaViewModel((PieOtaViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPieOtaViewModel(PieOtaViewModel pieOtaViewModel) {
        // Moves the change listener from the previous model to this one; a null model only
        // unregisters.
        updateRegistration(0, pieOtaViewModel);
        this.pieOtaViewModel = pieOtaViewModel;
        synchronized (this) {
            // Bit 0x1 is in every mask, so swapping the model rereads all six getters.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object,
                                    int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePieOtaViewModel((PieOtaViewModel) object, fieldId);
        }
        return false;
    }

    // Each observed property of the view model marks its own dirty bit.
    private boolean onChangePieOtaViewModel(PieOtaViewModel pieOtaViewModel, int fieldId) {
        // BR._all means every property changed, which is handled the same as a new model.
        if (fieldId == com.amazon.comppai.BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 26) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 99) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 70) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 100) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 101) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int gPieOtaViewModelTitleRes = 0;
        int gPieOtaViewModelXrayDownloadPercent = 0;
        int contentLayoutVisibility = 0;
        int footerLayoutVisibility = 0;
        boolean gPieOtaViewModelXrayDownloadStarted = false;
        boolean gPieOtaViewModelIndeterminate = false;
        int progressBarVisibility = 0;
        int gPieOtaViewModelMessageRes = 0;
        PieOtaViewModel pieOtaViewModel = this.pieOtaViewModel;
        boolean gPieOtaViewModelIsError = false;

        // 0xff is the union of all eight bits. With none set, every getter is skipped, and so is
        // every write, because each write mask lies inside it.
        if ((dirtyFlags & 0xffL) != 0) {


            if (((dirtyFlags & 0x85L) != 0)) {
                // With no model the defaults stand: resource id 0, progress 0 and false for each
                // boolean.
                if (pieOtaViewModel != null) {
                    gPieOtaViewModelTitleRes = pieOtaViewModel.getTitleResId();
                }
            }

            if (((dirtyFlags & 0x83L) != 0)) {
                if (pieOtaViewModel != null) {
                    // The critical-failure flag drives two opposite visibilities. True hides the
                    // content layout and shows the footer; false, or a null model, shows content
                    // and hides the footer.
                    gPieOtaViewModelIsError = pieOtaViewModel.isCriticalFailure();
                }

                if (((dirtyFlags & 0x83L) != 0)) {
                    if (gPieOtaViewModelIsError) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }


                // read !PieOtaViewModel.isError()
                gPieOtaViewModelIsError = !gPieOtaViewModelIsError;

                // read !PieOtaViewModel.isError() ? View.VISIBLE : View.GONE
                contentLayoutVisibility = ((gPieOtaViewModelIsError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read PieOtaViewModel.isError() ? View.VISIBLE : View.GONE
                footerLayoutVisibility = ((!gPieOtaViewModelIsError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                if (((dirtyFlags & 0x83L) != 0)) {
                    if (gPieOtaViewModelIsError) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
            }

            if (((dirtyFlags & 0xc1L) != 0)) {
                if (pieOtaViewModel != null) {
                    // isOtaInProgress alone decides the progress bar's visibility: VISIBLE when
                    // true, GONE otherwise.
                    gPieOtaViewModelXrayDownloadStarted = pieOtaViewModel.isOtaInProgress();
                }

                if (((dirtyFlags & 0xc1L) != 0)) {
                    if (gPieOtaViewModelXrayDownloadStarted) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }


                // read PieOtaViewModel.isXrayDownloadStarted() ? View.VISIBLE : View.GONE
                progressBarVisibility = ((gPieOtaViewModelXrayDownloadStarted) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if (((dirtyFlags & 0xa1L) != 0)) {
                if (pieOtaViewModel != null) {
                    gPieOtaViewModelXrayDownloadPercent = pieOtaViewModel.getProgress();
                }
            }

            if (((dirtyFlags & 0x89L) != 0)) {
                if (pieOtaViewModel != null) {
                    // Description is reread on bit 0x8 (field id 16), so it can change without
                    // touching the title, which depends on bit 0x4.
                    gPieOtaViewModelMessageRes = pieOtaViewModel.getDescriptionResId();
                }
            }

            if (((dirtyFlags & 0x91L) != 0)) {
                if (pieOtaViewModel != null) {
                    // isRebootingOrFailed feeds setIndeterminate on bit 0x10, apart from the
                    // progress value on 0x20.
                    gPieOtaViewModelIndeterminate = pieOtaViewModel.isRebootingOrFailed();
                }
            }
        }

        // Content and footer are set together on the same bits, so they always switch as a pair.
        if ((dirtyFlags & 0x83L) != 0) {
            this.contentLayout.setVisibility(contentLayoutVisibility);
            this.footerLayout.setVisibility(footerLayoutVisibility);
        }

        if ((dirtyFlags & 0x85L) != 0) {
            // The int overload of setText reads the value as a string resource id, so
            // getTitleResId and getDescriptionResId must return resource ids.
            this.percentText.setText(gPieOtaViewModelTitleRes);
        }

        if ((dirtyFlags & 0x89L) != 0) {
            this.countText.setText(gPieOtaViewModelMessageRes);
        }

        if ((dirtyFlags & 0x91L) != 0) {
            this.progressBar.setIndeterminate(gPieOtaViewModelIndeterminate);
        }

        if ((dirtyFlags & 0xa1L) != 0) {
            // Example: with progress 40 and indeterminate false, a 0x20 change calls only
            // setProgress(40); the indeterminate mode stays as last set.
            this.progressBar.setProgress(gPieOtaViewModelXrayDownloadPercent);
        }

        if ((dirtyFlags & 0xc1L) != 0) {
            this.progressBar.setVisibility(progressBarVisibility);
        }
    }

    public static FragmentPieOtaBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is not this layout's marker and reports the tag it found.
        if (!"layout/fragment_pie_ota_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPieOtaBinding(bindingComponent, view);
    }

}
