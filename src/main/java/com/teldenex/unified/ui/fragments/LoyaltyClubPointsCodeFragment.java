/*
 * Shows a loyalty points code after redemption, with a QR image, texts, a copy action and an
 * optional email form. onCreateView binds the views, installs the email watcher, reads index and
 * screenNavigationLink from the arguments and hides the content. initPresenter then passes those
 * two values to the presenter, so it relies on onCreateView having run first. The presenter fills
 * the screen through showCode and toggles the email form; sendEmail hands the address and the QR
 * image to the presenter as a Base64 PNG, and onEmailSent reports the session response in a
 * dialog.
 */
package com.teldenex.unified.ui.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.LoyaltyPointsPackage;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.common.EmailValidatorTextWatcher;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.IButtonsController;
import com.teldenex.unified.ui.interfaces.presenters.ILoyaltyClubPointsCodePresenter;
import com.teldenex.unified.ui.presenters.LoyaltyClubPointsCodePresenter;
import com.teldenex.unified.ui.viewmodel.LoyaltyClubPointsCodeModel;
import com.teldenex.unified.utils.StringUtils;

import java.io.ByteArrayOutputStream;

public class LoyaltyClubPointsCodeFragment extends BaseFragment implements LoyaltyClubPointsCodePresenter.ILoyaltyClubPointsCodeView, IButtonsController {
    @BindView(R.id.successText)
    TextView mSuccessText;
    @BindView(R.id.success_image)
    ImageView mSuccessImage;
    @BindView(R.id.points_title)
    TextView mPointsTitle;
    @BindView(R.id.points_details)
    TextView mPointsDetails;
    @BindView(R.id.btn_email)
    MaButton mSendEmailButton;
    @BindView(R.id.qr_code)
    ImageView mQrCode;
    @BindView(R.id.email_edit)
    MaEditText mEmail;
    @BindView(R.id.loyalty_points_status)
    MaTextView mLoyaltyPointStatus;
    @BindView(R.id.loyalty_points_description)
    MaTextView mLoyaltyPointDescription;
    @BindView(R.id.root)
    LinearLayout layoutContainer;
    @BindView(R.id.copyCode)
    MaButton mCopyCode;
    /**
     * Read from the "index_key" argument; a value of -1 switches showCode to the redeem layout.
     */
    private int index;
    /**
     * The package from the latest showCode, forwarded with each email request.
     */
    private LoyaltyPointsPackage loyaltyPointsPackage;
    private EmailValidatorTextWatcher emailWatcher;
    private String screenNavigationLink;

    /**
     * Renders data as a QR code requested at 500 by 500 and returns it as an ARGB bitmap, or null
     * when data is null or empty or the writer rejects its arguments; a WriterException is passed
     * on to the caller.
     */
    private Bitmap createQrBitmap(String data) throws WriterException {
        Bitmap bitmap = null;

        if (StringUtils.isNullOrEmpty(data))
            return bitmap;

        BitMatrix bitMatrix;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, 500, 500, null);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int bmWidth = bitMatrix.getWidth();
        int bmHeight = bitMatrix.getHeight();
        // Pixels are stored row by row: the module at (x, y) goes to index y times width plus x,
        // so with width 500 the point (3, 2) lands at 1003.
        int[] pixels = new int[bmWidth * bmHeight];
        for (int y = 0; y < bmHeight; y++) {
            int offset = y * bmWidth;
            for (int x = 0; x < bmWidth; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        // The bitmap takes its size from the matrix rather than from the requested 500.
        bitmap = Bitmap.createBitmap(bmWidth, bmHeight,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, bmWidth, 0, 0, bmWidth, bmHeight);
        return bitmap;
    }

    private void setupEmailValidator() {
        // The watcher receives the email field and this fragment as its IButtonsController.
        emailWatcher = new EmailValidatorTextWatcher(getActivity(), mEmail, this);
        mEmail.addTextChangedListener(emailWatcher);
    }

    @Override
    public void showEmailButton() {
        mEmail.setVisibility(View.VISIBLE);
        mSendEmailButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInputInvalid() {
        mSendEmailButton.setEnabled(false);
    }

    @Override
    public void showCode(LoyaltyClubPointsCodeModel loyaltyClubPointsCodeModel, LoyaltyPointsPackage loyaltyPointsPackage) {

        layoutContainer.setVisibility(View.VISIBLE);
        // Kept so that sendEmail can pass the same package to the presenter.
        this.loyaltyPointsPackage = loyaltyPointsPackage;

        if (loyaltyClubPointsCodeModel.getExpiry() != null && !StringUtils.isNullOrEmpty(loyaltyClubPointsCodeModel.getExpiry()))
            mPointsDetails.setText(loyaltyClubPointsCodeModel.getExpiry());
        else {
            // With no expiry text, the copy button is hidden along with the details line.
            mPointsDetails.setVisibility(View.GONE);
            mCopyCode.setVisibility(View.GONE);
        }
        mPointsTitle.setText(getString(R.string.loyalty_club_you_can_now_enjoy, loyaltyClubPointsCodeModel.getCode()));

        // The QR is drawn from getType, and only when that is neither empty nor "-"; otherwise the
        // image view is removed from layout. A null bitmap leaves the view's current image.
        if (!StringUtils.isNullOrEmpty(loyaltyClubPointsCodeModel.getType()) && !loyaltyClubPointsCodeModel.getType().equalsIgnoreCase("-")) {

            try {
                Bitmap codeBitmap = createQrBitmap(loyaltyClubPointsCodeModel.getType());
                if (codeBitmap != null) {
                    mQrCode.setImageBitmap(codeBitmap);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else {
            mQrCode.setVisibility(View.GONE);
        }

        mLoyaltyPointStatus.setText(loyaltyClubPointsCodeModel.getLabel());
        mLoyaltyPointDescription.setText(loyaltyClubPointsCodeModel.getBarcode());
        mSuccessImage.setImageResource(R.drawable.ic_confirmation);

        // Index -1 shows the redeem title, hides the status line and asks the presenter to load
        // the points code; any other index shows the success text formatted with getQrCode.
        if (index == -1) {
            mSuccessText.setText(R.string.key_redeem_title);
            mLoyaltyPointStatus.setVisibility(View.GONE);
            ((ILoyaltyClubPointsCodePresenter) presenter).loadPointsCode();
        } else
            mSuccessText.setText(getString(R.string.loyalty_club_success_text_with_date, loyaltyClubPointsCodeModel.getQrCode()));

        // onDataReady is called on both branches, after all views are set.
        onDataReady();
    }

    @Override
    public void initPresenter() {
        presenter = new LoyaltyClubPointsCodePresenter(getActivity(), this, index, screenNavigationLink);
        presenter.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_loyalty_club_points_code, container, false);
        ButterKnife.bind(this, rootView);

        setupEmailValidator();
        Bundle bundle = getArguments();
        // getArguments must not be null here. A missing "index_key" reads as 0, not -1, so the
        // redeem branch needs the key set explicitly.
        index = bundle.getInt("index_key");
        screenNavigationLink = bundle.getString("screenNavigationLink");
        // INVISIBLE keeps the content's space in layout while hiding it until showCode makes it
        // visible.
        layoutContainer.setVisibility(View.INVISIBLE);
        return rootView;
    }

    @OnClick
    public void sendEmail() {
        String email = mEmail.getText().toString();
        String imageBase64 = "";
        // The QR image is sent only if one was drawn; otherwise imageBase64 stays empty. PNG
        // ignores the quality value 100, so the image is lossless.
        if (mQrCode != null && mQrCode.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) mQrCode.getDrawable()).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            // Base64.DEFAULT wraps the output, so the string carries a line break every 76
            // characters.
            imageBase64 = Base64.encodeToString(b, Base64.DEFAULT);
        }

        ((ILoyaltyClubPointsCodePresenter) presenter).emailPointsCode(email, imageBase64, loyaltyPointsPackage);
    }

    @Override
    public void onEmailSent() {

        CustomDialogFragment resultDialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();

        // The dialog text comes from the response currently held by Session, not from an argument.
        Response response = Session.getInstance().getResponse();
        bundle.putInt("requesttag", 0);
        bundle.putString("messageText", response.getStatusUserMessage());
        bundle.putInt("button1id", R.string.ok);
        resultDialog.setArguments(bundle);

        resultDialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requesttag, int resultCode) {
                // Only RESULT_OK triggers navigateBack.
                if (resultCode == Activity.RESULT_OK)
                    ((ILoyaltyClubPointsCodePresenter) presenter).navigateBack();
            }
        });
        resultDialog.show(getFragmentManager(), "Result dialog");
    }

    @Override
    public void hideEmailButton() {
        mEmail.setVisibility(View.GONE);
        mSendEmailButton.setVisibility(View.GONE);
    }

    @Override
    public void onInputValid() {
        // The send button is enabled only while the watcher reports a valid email. Every other
        // state goes through onInputInvalid.
        if (emailWatcher.isEmailValid()) {
            mSendEmailButton.setEnabled(true);
        } else
            onInputInvalid();
    }

    @OnClick
    public void copyCode() {
        ((ILoyaltyClubPointsCodePresenter) presenter).copyPointsCode();
    }
}
