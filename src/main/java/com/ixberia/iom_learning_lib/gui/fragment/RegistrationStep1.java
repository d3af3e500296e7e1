/*
 * Collects salutation, first name and last name on the first page of a stepper wizard. They go
 * into a Bundle that the hosting activity shares through DataProvider. The spinner shows an empty
 * choice and two salutations, each wrapped so it has a localized label. Input is copied into the
 * bundle only in verifyStep, so later steps can read these keys only after it has run.
 */
package com.ixberia.iom_learning_lib.gui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.ixberia.android_base_lib.gui.fragment.ButterKnifeFragment;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.model.enums.Salutation;
import com.ixberia.iom_learning_lib.util.DataProvider;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.util.ArrayList;
import java.util.List;

/**
 * Step 1 of the registration wizard.
 *
 */
public class RegistrationStep1 extends ButterKnifeFragment implements Step {

    /**
     * Keys in the shared bundle; the second registration step reads them back under these names.
     */
    public static final String KEY_SALUTATION = "KEY_SALUTATION";
    public static final String KEY_FIRST_NAME = "KEY_FIRST_NAME";
    public static final String KEY_LAST_NAME = "KEY_LAST_NAME";

    @BindView(R.id.salutation) protected Spinner spinner;
    @BindView(R.id.firstNameInputLayout) protected TextInputLayout firstNameInputLayout;
    @BindView(R.id.lastNameInputLayout) protected TextInputLayout lastNameInputLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The leading null becomes the "-" entry, so the salutation can be left unset. The spinner
        // lists none, MISTER, MISS in that order.
        ArrayAdapter<SalutationWrapper> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1,
                SalutationWrapper.wrap(getActivity(), null, Salutation.MISTER, Salutation.MISS));
        spinner.setAdapter(adapter);

        return view;
    }

    private Bundle getData() {
        // Throws ClassCastException if the hosting activity does not implement DataProvider.
        return ((DataProvider) getActivity()).getData();
    }

    @Override
    protected int getLayoutRid() {
        return R.layout.fragment_registration_step1;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public VerificationError verifyStep() {
        // Never blocks the step: it always returns null and only stores the current field values.
        Bundle data = getData();
        data.putString(KEY_FIRST_NAME, firstNameInputLayout.getEditText().getText().toString());
        data.putString(KEY_LAST_NAME, lastNameInputLayout.getEditText().getText().toString());

        SalutationWrapper wrapper = (SalutationWrapper) spinner.getSelectedItem();
        // Removing the key on "-" clears a salutation saved on an earlier pass, so going back and
        // picking "-" really unsets it.
        if (wrapper.salutation != null) {
            data.putSerializable(KEY_SALUTATION, wrapper.salutation);
        } else {
            data.remove(KEY_SALUTATION);
        }

        return null;
    }

    @Override
    public void onError(VerificationError error) {
    }

    public static class SalutationWrapper {
        public final Salutation salutation;
        /**
         * Kept so that toString, which ArrayAdapter calls to draw each row, can resolve the label.
         */
        private final Context context;

        SalutationWrapper(Salutation salutation, Context context) {
            this.salutation = salutation;
            this.context = context;
        }

        @Override
        public String toString() {
            return salutation != null ? salutation.getString(context) : "-";
        }

        /**
         * Each element, null included, becomes one wrapper, in input order.
         */
        public static List<SalutationWrapper> wrap(Context context, Salutation... salutations) {
            List<SalutationWrapper> wrapperList = new ArrayList<>(salutations.length);

            for (Salutation salutation: salutations) {
                wrapperList.add(new SalutationWrapper(salutation, context));
            }

            return wrapperList;
        }
    }

}
