/*
 * Runs a form that either creates a new driver or edits an existing one, depending on the
 * "screenType" intent extra, and sends it to the server as a single addEditDriver request.
 * onCreate fills the form from intent extras and wires the browse buttons, the vehicle spinner,
 * the address field and the submit button. Each browse button records which of three images it
 * targets in getImageType and opens a camera-or-gallery dialog. The picture then returns through
 * onActivityResult, is turned into a JPEG, Base64-encoded and stored in the matching encode
 * string. The submit handler validates fields in a fixed order, copies those encode strings into
 * the request, and ServerRequest's reply arrives in onSuccess or onFailure.
 */
package com.cydevan.store.myaccounttab;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.squareup.picasso.Picasso;
import com.cydevan.store.R;
import com.cydevan.store.base.BaseActivity;
import com.cydevan.store.common.FileUtil;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.service.RequestID;
import com.cydevan.store.service.ServerListener;
import com.cydevan.store.service.ServerRequest;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own ServerListener: createRequest is passed this, so server replies come
 * back to onSuccess and onFailure below.
 */
public class AddDriverScreen extends BaseActivity implements ServerListener {
    /**
     * Request code for the place picker. Together with REQUEST_CAMERA and SELECT_FILE it lets
     * onActivityResult tell the three kinds of result apart, so the three values must stay
     * distinct.
     */
    private static int GOOGLE_PLACE_CODE = 121;
    @BindView(R.id.selectedDriverImageFile)
    TextView selectedDriverImageFile;
    @BindView(R.id.licenseSelectedFile)
    TextView licenseSelectedFile;
    @BindView(R.id.passportSelectedFile)
    TextView passportSelectedFile;
    @BindView(R.id.emailET)
    EditText emailET;
    @BindView(R.id.passwordET)
    EditText passwordET;
    @BindView(R.id.addressNameEditText)
    EditText addressNameEditText;
    @BindView(R.id.payamountEditText)
    EditText payamountEditText;
    @BindView(R.id.perorderRadioButton)
    RadioButton perorderRadioButton;
    @BindView(R.id.distanceRadioButton)
    RadioButton distanceRadioButton;
    @BindView(R.id.signupButton)
    Button signupButton;
    @BindView(R.id.vichelTypeSpinner)
    Spinner vichelTypeSpinner;
    @BindView(R.id.driverNameEditText)
    EditText driverNameEditText;
    @BindView(R.id.contactNumberET)
    EditText contactNumberET;
    @BindView(R.id.driverImage)
    ImageView driverImage;
    @BindView(R.id.nidPassportImage)
    ImageView nidPassportImage;
    @BindView(R.id.driverPhotoBrowseButton)
    Button driverPhotoBrowseButton;
    @BindView(R.id.passportBrowseButton)
    Button passportBrowseButton;
    @BindView(R.id.licenseLayout)
    RelativeLayout licenseLayout;
    @BindView(R.id.licenseBrowseButton)
    Button licenseBrowseButton;
    @BindView(R.id.licenseImage)
    ImageView licenseImage;
    /**
     * Built on the first browse tap and reused afterwards, so its two click listeners are attached
     * only once.
     */
    Dialog imageChooseDialog;
    /**
     * actualImage is the gallery picture as a File from FileUtil; compressedImage is the
     * Compressor output that is decoded and re-encoded.
     */
    File actualImage, compressedImage;
    LoginSession loginSession;
    ServerRequest serverRequest;
    /**
     * Records whether the user picked the camera or the gallery, so onRequestPermissionsResult can
     * start the matching intent once a permission reply arrives.
     */
    private String userChoosenTask;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Says which image the next camera or gallery result belongs to: "driver_photo",
     * "passport_photo" or "license_photo". The browse buttons set it and the result handlers read
     * it.
     */
    private String getImageType = "";
    /**
     * Base64 JPEG data for the three images. Each stays empty until a picture is chosen, and the
     * photo and passport strings are sent as they are, even when empty.
     */
    private String PhotoEncodeString = "", PassportEncodeString = "", driverLicenseEncodeString = "";


    /**
     * Record id passed in by the caller and sent back unchanged as the "id" parameter.
     */
    String id = "";
    String userid= "";
    String driverName = "";
    String phoneNumber = "";
    String password = "";
    String vichelType = "";
    String email = "";
    String address = "";
    String payoutAmount = "";
    /**
     * These three hold the trailing part of each image address. The driverPassportUrl,
     * driverImageUrl and driverLicenseUrl fields below hold the leading part, and the two are
     * concatenated before Picasso loads the preview.
     */
    String driverImageURL = "";
    String passportImageURL = "";
    String licenseImageURL = "";
    String payout = "";
    /**
     * "AddDriver", compared ignoring case, selects add mode. Any other value is treated as edit
     * mode everywhere in this class.
     */
    String screenType = "";
    String driverPassportUrl = "";
    String driverImageUrl = "";
    String driverLicenseUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_driver_screen);
        showBackArrow();
        ButterKnife.bind(this);
        // Both are shared instances taken from the context. loginSession supplies created_id when
        // the form is submitted.
        loginSession = LoginSession.getInstance(this);
        serverRequest = ServerRequest.getInstance(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Every form value is read from the intent. In add mode the caller's extras simply
            // prefill the fields, and whatever they hold is overwritten from the views on submit.
            screenType = intent.getStringExtra("screenType");
            id = intent.getStringExtra("id");
            driverName = intent.getStringExtra("drivername");
            driverImageURL = intent.getStringExtra("driverImage");
            phoneNumber = intent.getStringExtra("phonenumber");
            vichelType = intent.getStringExtra("vichelType");
            email = intent.getStringExtra("email");
            address = intent.getStringExtra("address");
            payout = intent.getStringExtra("payout");
            payoutAmount = intent.getStringExtra("payoutAmount");
            passportImageURL = intent.getStringExtra("passport");
            licenseImageURL = intent.getStringExtra("license");
            userid = intent.getStringExtra("userid");
            driverPassportUrl = intent.getStringExtra("driverPassportUrl");
            driverImageUrl = intent.getStringExtra("driverImageUrl");
            driverLicenseUrl = intent.getStringExtra("driverLicenseUrl");
            driverNameEditText.setText(driverName);
            if(!driverImageURL.isEmpty()){
                Picasso.with(this).load(driverImageUrl+driverImageURL) .into(driverImage);
            }

            contactNumberET.setText(phoneNumber);
            vichelTypeSpinner.getSelectedItem().toString().trim();
            emailET.setText(email);
            addressNameEditText.setText(address);
            payamountEditText.setText(payoutAmount);
            // Add mode shows the password field and preselects per-order payout. Edit mode hides
            // the password and restores the payout choice: "perorder" checks per-order, and any
            // other value checks distance.
            if (screenType.equalsIgnoreCase("AddDriver")) {
                setActionBarTitle("Add Driver");
                passwordET.setVisibility(View.VISIBLE);
                perorderRadioButton.setChecked(true);
                distanceRadioButton.setChecked(false);
                signupButton.setText("Add Driver");

            } else {
                if (payout.equalsIgnoreCase("perorder")) {
                    perorderRadioButton.setChecked(true);
                    distanceRadioButton.setChecked(false);
                } else {
                    distanceRadioButton.setChecked(true);
                    perorderRadioButton.setChecked(false);
                }
                setActionBarTitle("Edit Driver");
                passwordET.setVisibility(View.GONE);
                signupButton.setText("Update Driver");
                // Selects the spinner row whose text equals the stored vehicle type, or row 0 when
                // none matches (see getIndex).
                vichelTypeSpinner.setSelection(getIndex(vichelTypeSpinner, vichelType));

            }
            // The passport and license previews follow the same rule as the driver photo: base
            // part plus trailing part, loaded only when the trailing part is non-empty.
            if(!passportImageURL.isEmpty()){
                Picasso.with(this).load(driverPassportUrl+passportImageURL) .into(nidPassportImage);
            }
            if(!licenseImageURL.isEmpty()){
                Picasso.with(this).load(driverLicenseUrl+licenseImageURL) .into(licenseImage);
            }

        }
        // Each browse button sets getImageType before opening the dialog, because the camera and
        // gallery results are routed to an image slot by that field alone.
        driverPhotoBrowseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImageType = "driver_photo";
                getImage();
            }
        });
        passportBrowseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImageType = "passport_photo";
                getImage();
            }
        });
        licenseBrowseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImageType = "license_photo";
                getImage();
            }
        });
        // Validates, builds the parameter map and sends one ADD_DRIVERS request. At most one
        // request starts per tap, and none starts when a check fails.
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value is re-read from the views here, replacing what came from the intent.
                driverName = driverNameEditText.getText().toString().trim();
                phoneNumber = contactNumberET.getText().toString().trim();
                password = passwordET.getText().toString().trim();
                vichelType = vichelTypeSpinner.getSelectedItem().toString().trim();
                email = emailET.getText().toString().trim();
                address = addressNameEditText.getText().toString().trim();
                payoutAmount = payamountEditText.getText().toString().trim();
                // In edit mode the password field is hidden. A fixed non-empty value is set so the
                // empty-password check below passes, and edit requests never put "password" into
                // the map.
                if (!screenType.equalsIgnoreCase("AddDriver")) {
                    password = "1213131";
                }
                // The checks run in order and stop at the first failure. Each later branch clears
                // the error icons of the fields that passed before marking its own. For example,
                // an empty address with a name, phone and password present clears those three
                // icons and marks only the address.
                if (driverName.isEmpty()) {
                    driverNameEditText.requestFocus();
                    driverNameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.error), null);
                    toast("Please enter driver name");
                } else if (phoneNumber.isEmpty()) {
                    contactNumberET.requestFocus();
                    driverNameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    contactNumberET.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.error), null);
                    toast("Please enter phone number");
                } else if (password.isEmpty()) {
                    passwordET.requestFocus();
                    driverNameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    contactNumberET.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    passwordET.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.error), null);
                    toast("Please enter password");
                } else if (vichelType.equalsIgnoreCase("Select Vehicle Type*")) {
                    toast("Please Select the vehicle");
                } else if (address.isEmpty()) {
                    addressNameEditText.requestFocus();
                    driverNameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    contactNumberET.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    passwordET.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    addressNameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.error), null);
                    toast("Please enter the address");

                } else if (payoutAmount.isEmpty()) {
                    payamountEditText.requestFocus();
                    driverNameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    contactNumberET.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    passwordET.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    addressNameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    payamountEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.error), null);
                    toast("Please enter payout amount");
                } else if (!checkInternet()) {
                    noInternetAlertDialog();
                } else {
                    // Every check passed, so all error icons are cleared before the request is
                    // built.
                    driverNameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    contactNumberET.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    passwordET.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    addressNameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    payamountEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    // The payout type sent is taken from the radio buttons, not from the "payout"
                    // extra.
                    if (perorderRadioButton.isChecked()) {
                        payout = "perorder";
                    } else {
                        payout = "distance";
                    }
                    // id and user_id come from the intent, created_id is the logged-in user, and
                    // the phone number is sent as "username".
                    Map<String, String> parameters = new HashMap<String, String>();
                    parameters.put("action", "addEditDriver");
                    parameters.put("id", id);
                    parameters.put("driver_name", driverName);
                    parameters.put("vehicle_type", vichelType);
                    parameters.put("address", address);
                    parameters.put("driver_imgs", PhotoEncodeString);
                    parameters.put("passport_files", PassportEncodeString);
                    parameters.put("payout", payout);
                    parameters.put("payout_amount", payoutAmount);
                    parameters.put("created_id", loginSession.getuserid());
                    parameters.put("username", phoneNumber);
                    parameters.put("device_name", "ANDROID");
                    parameters.put("email", email);
                    parameters.put("user_id", userid);
                    // Edit mode sends whatever license data was chosen in this session, possibly
                    // empty, with no license check and no password.
                    if (!screenType.equalsIgnoreCase("AddDriver")) {
                        parameters.put("license_imgs", driverLicenseEncodeString);
                        showProgressDialog();
                        serverRequest.createRequest(AddDriverScreen.this, parameters, RequestID.ADD_DRIVERS);
                    } else {
                        parameters.put("password", password);
                        // Add mode: a Bicycle is sent with an empty license. Any other vehicle
                        // needs a license picture, and without one only a toast is shown, so no
                        // progress dialog appears.
                        if (vichelType.equalsIgnoreCase("Bicycle")) {
                            parameters.put("license_imgs", "");
                            showProgressDialog();
                            serverRequest.createRequest(AddDriverScreen.this, parameters, RequestID.ADD_DRIVERS);
                        } else if (driverLicenseEncodeString.isEmpty()) {
                            toast("Please upload license soft copy");

                        } else {
                            parameters.put("license_imgs", driverLicenseEncodeString);
                            showProgressDialog();
                            serverRequest.createRequest(AddDriverScreen.this, parameters, RequestID.ADD_DRIVERS);
                        }

                    }


                }

            }
        });

        // Hides the license section for Bicycle and shows it for any other vehicle. Selecting the
        // prompt row leaves its visibility as it was.
        vichelTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String vichelType = parent.getItemAtPosition(position).toString();
                if (!vichelType.equalsIgnoreCase("Select Vehicle Type*")) {
                    if (vichelType.equalsIgnoreCase("Bicycle")) {
                        licenseLayout.setVisibility(View.GONE);
                    } else {
                        licenseLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Tapping the address field opens the place picker. The chosen address is written back in
        // onActivityResult.
        addressNameEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAutocompleteActivity();
            }
        });

    }

    /**
     * Opens the full-screen place search. Its result returns under GOOGLE_PLACE_CODE.
     */
    private void openAutocompleteActivity() {
        try {
            // Limits suggestions to the ISO country code "BD".
            AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder()
                    .setTypeFilter(Place.TYPE_COUNTRY)
                    .setCountry("BD")
                    .build();
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                            .setFilter(autocompleteFilter)
                            .build(this);
            startActivityForResult(intent, GOOGLE_PLACE_CODE);
        } catch (GooglePlayServicesRepairableException e) {

            // Play Services can be repaired, so its own error dialog is shown for the reported
            // status code.
            GoogleApiAvailability.getInstance().getErrorDialog(this, e.getConnectionStatusCode(), 0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {

            // Play Services cannot be used at all, so only a short toast with its error text is
            // shown and the address field keeps its text.
            String message = "Google Play Services is not available: "
                    + GoogleApiAvailability.getInstance().getErrorString(e.errorCode);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the camera-or-gallery dialog, building it only on first use and showing it again on
     * later calls.
     */
    private void getImage() {

        if (imageChooseDialog == null) {
            imageChooseDialog = new Dialog(this);
            imageChooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            imageChooseDialog.setContentView(R.layout.dialog_for_chooseimage);
            imageChooseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            imageChooseDialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView takePicture = (TextView) imageChooseDialog.findViewById(R.id.buttonTakePicture);
            TextView chooseImage = (TextView) imageChooseDialog.findViewById(R.id.buttonChooseImage);

            takePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the permission check, so any permission prompt
                    // is not stacked on top of it.
                    imageChooseDialog.cancel();
                    boolean result = checkCameraPermission(AddDriverScreen.this);
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                }
            });


            chooseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageChooseDialog.cancel();
                    // If the check returns true the gallery opens at once. Otherwise
                    // userChoosenTask, set just below, is what onRequestPermissionsResult reads to
                    // resume.
                    boolean result = checkPermission(AddDriverScreen.this);
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();
                }
            });


        }
        imageChooseDialog.setCancelable(true);
        imageChooseDialog.show();
    }

    /**
     * Asks for any image through ACTION_GET_CONTENT inside a chooser. The result returns under
     * SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * No output location is passed to the camera, so the result carries only a small bitmap in the
     * "data" extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Request codes 123 and 321 are handled the same way. On a grant it resumes the task stored in
     * userChoosenTask; a denial or an empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
            case 321:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
        }
    }


    /**
     * Gallery and camera results are processed only on RESULT_OK. The place result is parsed for
     * any result code, and a failure there is absorbed by the catch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_FILE) {
            if (resultCode == RESULT_OK)
                onSelectFromGalleryResult(data);
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK)
                onCaptureImageResult(data);
        }

        else if (requestCode == GOOGLE_PLACE_CODE) {

            try {
                // Any exception while reading the place leaves the address text unchanged.
                Place place = PlaceAutocomplete.getPlace(this, data);
                String placeName = String.valueOf(place.getAddress());
                addressNameEditText.setText(placeName);
            } catch (Exception e) {

            }


        }
    }

    /**
     * Encodes the camera thumbnail as JPEG at quality 50 and stores the Base64 text in the slot
     * named by getImageType.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
        byte[] byteArray = bytes.toByteArray();
        // The copy on external storage is named by the current millisecond count. Write errors are
        // only printed, and encoding continues with the in-memory bytes.
        String name = System.currentTimeMillis() + ".jpg";
        File destination = new File(Environment.getExternalStorageDirectory(),
                name);

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // An unknown getImageType value stores nothing and leaves every preview unchanged.
        if (getImageType.equalsIgnoreCase("driver_photo")) {
            PhotoEncodeString = Base64.encodeToString(byteArray, Base64.DEFAULT);
            driverImage.setImageBitmap(bitmap);
            selectedDriverImageFile.setText("Click to change");
        } else if (getImageType.equalsIgnoreCase("passport_photo")) {
            PassportEncodeString = Base64.encodeToString(byteArray, Base64.DEFAULT);
            nidPassportImage.setImageBitmap(bitmap);
            passportSelectedFile.setText("Click to change");
        } else if (getImageType.equalsIgnoreCase("license_photo")) {
            driverLicenseEncodeString = Base64.encodeToString(byteArray, Base64.DEFAULT);
            licenseImage.setImageBitmap(bitmap);
            licenseSelectedFile.setText("Click to change");
        }
    }


    /**
     * FileUtil turns the content URI into a File and compression starts from it. An IOException
     * shows a toast and stores nothing.
     */
    private void onSelectFromGalleryResult(Intent data) {
        try {
            actualImage = FileUtil.from(this, data.getData());
            compressImage();
        } catch (IOException e) {
            toast("Failed to read picture data!");
            e.printStackTrace();
        }

    }

    /**
     * Compresses off the main thread on Schedulers.io, then delivers the result on the main
     * thread, because the callback updates views.
     */
    private void compressImage() {
        new Compressor(this)
                .compressToFileAsFlowable(actualImage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        compressedImage = file;
                        // The compressed file is decoded and re-encoded as JPEG at quality 50, the
                        // same format and quality as the camera path.
                        Bitmap myBitmap = BitmapFactory.decodeFile(compressedImage.getAbsolutePath());
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                        byte[] byteArray = bytes.toByteArray();
                        Log.e("EncodeString", Base64.encodeToString(byteArray, Base64.DEFAULT) + "");
                        // getImageType is read when the result arrives, not when compression
                        // started. If another browse button was tapped in between, the picture
                        // lands in the newer slot.
                        if (getImageType.equalsIgnoreCase("driver_photo")) {
                            PhotoEncodeString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                            driverImage.setImageBitmap(myBitmap);
                            selectedDriverImageFile.setText("Click to change");
                        } else if (getImageType.equalsIgnoreCase("passport_photo")) {
                            PassportEncodeString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                            nidPassportImage.setImageBitmap(myBitmap);
                            passportSelectedFile.setText("Click to change");
                        } else if (getImageType.equalsIgnoreCase("license_photo")) {
                            driverLicenseEncodeString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                            licenseImage.setImageBitmap(myBitmap);
                            licenseSelectedFile.setText("Click to change");
                        }

                    }
                }, new Consumer<Throwable>() {
                    // A compression failure only prints the trace and shows the error message. The
                    // encode strings keep their earlier values.
                    @Override
                    public void accept(final Throwable throwable) {
                        throwable.printStackTrace();
                        toast(throwable.getMessage());
                    }
                });
    }

    /**
     * Hides the progress dialog, then for ADD_DRIVERS closes the screen in both modes; only the
     * toast text differs. The response body is not read.
     */
    @Override
    public void onSuccess(Object response, RequestID requestID) {
        hideProgressDialog();
        switch (requestID) {
            case ADD_DRIVERS:
                if (screenType.equalsIgnoreCase("AddDriver")) {
                    toast("Successfully driver added");
                    finish();
                } else {
                    toast("Successfully driver updated");
                    finish();
                }
                break;

        }
    }

    /**
     * Hides the progress dialog and shows the server's message. The form stays open with its
     * values, so the user can submit again.
     */
    @Override
    public void onFailure(String message, RequestID requestID) {
        hideProgressDialog();
        toast(message);
    }

    /**
     * Scans every row and keeps the last one whose item equals myString, or returns 0 when none
     * does. For example, rows ["Select Vehicle Type*", "Bike", "Bicycle"] with "Bicycle" give 2,
     * and "Truck" gives 0, which reselects the prompt row.
     */
    private int getIndex(Spinner spinner, String myString) {

        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(myString)) {
                index = i;
            }
        }
        return index;
    }
}
