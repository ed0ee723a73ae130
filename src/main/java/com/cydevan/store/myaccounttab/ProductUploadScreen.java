/*
 * Lets a store user create or edit a product (name, main and sub category, description, an
 * optional photo, and either one price or several variant rows) and sends it all to the server as
 * one AddEditProduct request. onCreate reads the product from Intent extras, fills the form, and
 * seeds productPrice by calling onSuccess with REQ_PRODUCT_PRICE_LIST. Server replies come back
 * through onSuccess and onFailure, keyed by RequestID. At startup a chain of requests runs, each
 * started from the previous reply: categories, then sub-categories when a category id is known,
 * then batch codes. The three inner adapters share activity state: the pickers write the chosen
 * names and ids, the price adapter edits productPrice rows in place, and every batch code dialog
 * appends to BATCHCODELIST.
 */
package com.cydevan.store.myaccounttab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.cydevan.store.R;
import com.cydevan.store.base.BaseActivity;
import com.cydevan.store.common.FileUtil;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.model.CategoryList;
import com.cydevan.store.model.ProductPrice;
import com.cydevan.store.model.SubCategoryList;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ServerListener so that serverRequest can deliver each reply to onSuccess or
 * onFailure. Every request passes this activity and a RequestID, and that id picks the branch in
 * onSuccess.
 */
public class ProductUploadScreen extends BaseActivity implements ServerListener {

    /**
     * ButterKnife.bind in onCreate fills these view fields. They are null before that call, so
     * nothing may touch them earlier in onCreate.
     */
    @BindView(R.id.productPhotoBrowseButton)
    Button productPhotoBrowseButton;
    @BindView(R.id.imageUploadLayout)
    RelativeLayout imageUploadLayout;
    @BindView(R.id.mainCategoryNameET)
    EditText mainCategoryNameET;
    @BindView(R.id.subCategoryNameET)
    EditText subCategoryNameET;
    @BindView(R.id.singleRadioButton)
    RadioButton singleRadioButton;
    @BindView(R.id.mulitpleRadioButton)
    RadioButton mulitpleRadioButton;
    @BindView(R.id.productNameEditText)
    EditText productNameEditText;
    @BindView(R.id.varientNameEditText)
    EditText varientNameEditText;
    @BindView(R.id.priceEditText)
    EditText priceEditText;
    @BindView(R.id.saleEditText)
    EditText saleEditText;
    @BindView(R.id.quantityEditText)
    EditText quantityEditText;
    @BindView(R.id.batchCodeEditText)
    EditText batchCodeEditText;
    @BindView(R.id.descriptionEditText)
    EditText descriptionEditText;
    @BindView(R.id.addProductButton)
    Button addProductButton;
    @BindView(R.id.singlePricelayout)
    RelativeLayout singlePricelayout;
    @BindView(R.id.addPriceLayoutbutton)
    TextView addPriceLayoutbutton;
    @BindView(R.id.productImage)
    ImageView productImage;
    @BindView(R.id.productImageLayout)
    RelativeLayout productImageLayout;
    /**
     * Despite its name this is a RecyclerView. It shows one editable row per entry of
     * productPrice.menu_details through MultiplePriceAdapter, and it is visible only while the
     * single radio button is unchecked.
     */
    @BindView(R.id.priceOptionListView)
    RecyclerView priceOptionListView;
    @BindView(R.id.imageDeleteButton)
    ImageView imageDeleteButton;


    ServerRequest serverRequest;
    LoginSession loginSession;

    /**
     * Each tap builds the category, sub-category and sale dialogs anew, and the field keeps only
     * the latest one. imageChooseDialog is the exception: getImage builds it once and reuses it.
     */
    Dialog categoryListDialog, subCategoryListDialog, imageChooseDialog,salepriceDialoge;
    /**
     * Rebuilt each time the picker opens. The search watcher calls filter on whichever adapter the
     * field holds at that moment.
     */
    CategoryListAdapter categoryListAdapter;
    SubCategoryListAdapter subCategoryListAdapterAdapter;

    /**
     * The full lists from the latest category and sub-category replies. The pickers hand their
     * adapters a copy, because filter clears and refills the list it is given, and these master
     * lists must keep every entry.
     */
    ArrayList<CategoryList.CategoryLists> categoryLists = new ArrayList<>();
    ArrayList<SubCategoryList.SubCategoryLists> subCategoryLists = new ArrayList<>();
    /**
     * Holds all price rows and is used for both price modes. Adding or deleting a row replaces the
     * object through onSuccess(REQ_PRODUCT_PRICE_LIST). Typing into a row changes its Menu_details
     * entry in place, because the adapter holds this object's own list.
     */
    ProductPrice productPrice;
    Dialog batchCodeDialog;
    String screen = "";

    /**
     * Form state. mSearchText is shared by both picker adapters for highlighting, so the last
     * search typed in either dialog applies to both. BATCHCODELIST holds comma-joined batch codes
     * used for duplicate checks.
     */
    String productId = "", mSearchText = "", productName = "", categoryName = "", categoryNameId = "", subcategoryName = "", subcategoryNameId = "", priceOption = "", description = "", priceResponse = "", productImageURL = "",productImageID="", productURL = "", varientName = "", varientPrice = "", varientSale = "", varientQuantity = "", varientBatchCode = "",BATCHCODELIST="";

    /**
     * Stays true only when the category reply finds a category id. In that case every sub-category
     * reply, including those from later picker choices, asks again for the batch code list. It is
     * set to false when startup had no category, because the batch list was already requested
     * then.
     */
    boolean getBatchCode = true;

    MultiplePriceAdapter multiplePriceAdapter;
    LinearLayoutManager linearLayoutManager;

    private String userChoosenTask;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to route the
     * result to the gallery or camera handler.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Base64 JPEG of a newly picked photo, sent as the "image" parameter. Empty means no new
     * photo. The delete button uses this to choose between deleting the server image and
     * discarding the local pick.
     */
    private String PhotoEncodeString = "";

    /**
     * actualImage is the gallery pick as a file. compressedImage is the Compressor output that
     * gets decoded and encoded for upload.
     */
    File actualImage, compressedImage;


    /**
     * Inflates and binds the layout, copies the product from the extras into fields and views,
     * seeds the price rows, starts the category request chain, then wires every listener. The
     * listeners read fields that the earlier steps set, so this order matters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_upload_screen);
        showBackArrow();

        ButterKnife.bind(this);

        serverRequest = ServerRequest.getInstance(this);
        loginSession = LoginSession.getInstance(this);

        // Every value below comes from getStringExtra, which returns null for an absent key. The
        // calls to isEmpty and equalsIgnoreCase that follow on productImageURL and priceOption
        // mean the launching Intent must carry "productImage" and "priceOption".
        Intent intent = getIntent();
        if (intent != null) {
            screen = intent.getStringExtra("screen");
            setActionBarTitle(screen);
            productId = intent.getStringExtra("productId");
            productName = intent.getStringExtra("name");
            categoryName = intent.getStringExtra("mainCategoryName");
            categoryNameId = intent.getStringExtra("mainCategoryID");
            subcategoryName = intent.getStringExtra("subCategoryName");
            subcategoryNameId = intent.getStringExtra("subCategoryID");
            priceOption = intent.getStringExtra("priceOption");
            description = intent.getStringExtra("description");
            priceResponse = intent.getStringExtra("priceResponse");

            productImageID = intent.getStringExtra("productImageID");
            productImageURL = intent.getStringExtra("productImage");
            productURL = intent.getStringExtra("productURL");

            varientName = intent.getStringExtra("varientName");
            varientPrice = intent.getStringExtra("varientPrice");
            varientSale = intent.getStringExtra("varientSale");
            varientQuantity = intent.getStringExtra("varientQuantity");
            varientBatchCode = intent.getStringExtra("varientBatchCode");

            // With an existing image name the preview shows instead of the browse area. The
            // address is productURL followed by the image name, e.g. base "img/" and name "p1.jpg"
            // load "img/p1.jpg". Picasso resizes it to 1024 by 800 and shows category_icon if
            // loading fails.
            if (!productImageURL.isEmpty()) {
                productImageLayout.setVisibility(View.VISIBLE);
                productImage.setVisibility(View.VISIBLE);
                imageUploadLayout.setVisibility(View.GONE);
                Picasso.with(this)
                        .load(productURL.concat(productImageURL))
                        .resize(1024, 800)
                        .error(R.drawable.category_icon)
                        .into(productImage);
            } else {
                productImageLayout.setVisibility(View.GONE);
                productImage.setVisibility(View.GONE);
                imageUploadLayout.setVisibility(View.VISIBLE);
            }
            productNameEditText.setText(productName);

            mainCategoryNameET.setText(categoryName);
            subCategoryNameET.setText(subcategoryName);
            descriptionEditText.setText(description);

            // Only "single", in any case, selects the single form. Any other value, including
            // "multiple", takes the row-list branch.
            if (priceOption.equalsIgnoreCase("single")) {
                singleRadioButton.setChecked(true);
                mulitpleRadioButton.setChecked(false);
                singlePricelayout.setVisibility(View.VISIBLE);
                priceOptionListView.setVisibility(View.GONE);
                addPriceLayoutbutton.setVisibility(View.GONE);

                varientNameEditText.setText(varientName);
                priceEditText.setText(varientPrice);
                saleEditText.setText(varientSale);
                quantityEditText.setText(varientQuantity);
                batchCodeEditText.setText(varientBatchCode);

                // Seeds one blank row so that productPrice exists and has a row 0. Submit in
                // single mode writes the form values into row 0. The row list stays hidden in this
                // mode.
                String priceJson = "{\"menu_details\": [{\"id\": \"\",\"menu_id\": \"\",\"sub_name\": \"\",\"quantity\": \"\",\"product_code\": \"\",\"orginal_price\": \"\",\"compare_price\": \"\"}]}";
                Gson gson = new Gson();
                ProductPrice productprice = gson.fromJson(priceJson, ProductPrice.class);
                onSuccess(productprice, RequestID.REQ_PRODUCT_PRICE_LIST);

            } else {
                singleRadioButton.setChecked(false);
                mulitpleRadioButton.setChecked(true);

                singlePricelayout.setVisibility(View.GONE);
                priceOptionListView.setVisibility(View.VISIBLE);
                addPriceLayoutbutton.setVisibility(View.VISIBLE);

                // priceResponse must be a JSON array. It is wrapped as the value of menu_details
                // with the key left unquoted, which Gson's parser accepts. An array of two variant
                // objects therefore gives two editable rows.
                String priceJson = "{menu_details:" + priceResponse + "}";

                Gson gson = new Gson();
                ProductPrice productprice = gson.fromJson(priceJson, ProductPrice.class);
                onSuccess(productprice, RequestID.REQ_PRODUCT_PRICE_LIST);


                // In multiple mode each variant's values live in its own row, so the single-price
                // fields start empty.
                varientNameEditText.setText("");
                priceEditText.setText("");
                saleEditText.setText("");
                quantityEditText.setText("");
                batchCodeEditText.setText("");

            }


        }
        // Starts the request chain. The category reply then decides whether sub-categories or
        // batch codes come next.
        getMainCategoryList();

        // Opens a full-screen searchable category picker. The adapter receives a copy of
        // categoryLists, so the filter's clear and refill never touch the master list. Picking a
        // row in the adapter sets the category and closes this dialog.
        mainCategoryNameET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryListDialog = new Dialog(ProductUploadScreen.this);
                categoryListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                categoryListDialog.setContentView(R.layout.dialog_for_citylist);
                categoryListDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                categoryListDialog.setCancelable(true);
                categoryListDialog.show();

                // Reuses the generic searchable-list layout and only changes the hint text.
                final EditText searchCityEditText = (EditText) categoryListDialog.findViewById(R.id.searchCityEditText);
                searchCityEditText.setHint("Search MainCategory");
                final ListView cityListView = (ListView) categoryListDialog.findViewById(R.id.cityListView);

                ArrayList<CategoryList.CategoryLists> categoryListsDummy = new ArrayList<>();
                categoryListsDummy.addAll(categoryLists);
                categoryListAdapter = new CategoryListAdapter(ProductUploadScreen.this, categoryListsDummy);
                cityListView.setAdapter(categoryListAdapter);
                categoryListAdapter.notifyDataSetChanged();

                searchCityEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        try {
                            // The query is trimmed and lowercased with the default locale. filter
                            // also stores it in mSearchText, which getView uses to highlight the
                            // match.
                            String text = searchCityEditText.getText().toString().trim().toLowerCase(Locale.getDefault());
                            categoryListAdapter.filter(text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
        });
        // Same picker for sub-categories. It lists whatever the last sub-category reply held, and
        // the list is empty until one has arrived. Choosing a main category in its picker
        // refreshes that list.
        subCategoryNameET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subCategoryListDialog = new Dialog(ProductUploadScreen.this);
                subCategoryListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                subCategoryListDialog.setContentView(R.layout.dialog_for_citylist);
                subCategoryListDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                subCategoryListDialog.setCancelable(true);
                subCategoryListDialog.show();

                final EditText searchCityEditText = (EditText) subCategoryListDialog.findViewById(R.id.searchCityEditText);
                searchCityEditText.setHint("Search SubCategory");
                final ListView cityListView = (ListView) subCategoryListDialog.findViewById(R.id.cityListView);

                ArrayList<SubCategoryList.SubCategoryLists> subCategoryListsDummy = new ArrayList<>();
                subCategoryListsDummy.addAll(subCategoryLists);
                subCategoryListAdapterAdapter = new SubCategoryListAdapter(ProductUploadScreen.this, subCategoryListsDummy);
                cityListView.setAdapter(subCategoryListAdapterAdapter);
                subCategoryListAdapterAdapter.notifyDataSetChanged();

                searchCityEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        try {
                            String text = searchCityEditText.getText().toString().trim().toLowerCase(Locale.getDefault());
                            subCategoryListAdapterAdapter.filter(text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

            }
        });
        // The visible price section follows this button's checked state alone. Checked shows the
        // single form. Unchecked shows the row list and its add button. Values are not copied
        // between the two sections when the mode switches.
        singleRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    singlePricelayout.setVisibility(View.VISIBLE);
                    priceOptionListView.setVisibility(View.GONE);
                    addPriceLayoutbutton.setVisibility(View.GONE);
                } else {
                    singlePricelayout.setVisibility(View.GONE);
                    priceOptionListView.setVisibility(View.VISIBLE);
                    addPriceLayoutbutton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Adds a blank variant row, but only if every existing row has a sub name, original price
        // and quantity. The first incomplete row stops the loop with a toast. Sale price and batch
        // code are optional. An empty row list leaves itemadd false, so nothing is added.
        addPriceLayoutbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean itemadd = false;
                for (ProductPrice.Menu_details moreInfo : productPrice.menu_details) {
                    if (moreInfo.sub_name.isEmpty()) {
                        itemadd = false;
                        toast("Please enter all the details");
                        break;
                    } else if (moreInfo.orginal_price.isEmpty()) {
                        itemadd = false;
                        toast("Please enter all the details");
                        break;
                    } else if (moreInfo.quantity.isEmpty()) {
                        itemadd = false;
                        toast("Please enter all the details");
                        break;
                    } else {
                        itemadd = true;
                    }
                }
                if (itemadd) {
                    try {
                        // Serializes the current rows, including any text already typed in, then
                        // appends a template element to the menu_details array and parses the
                        // result back into a new ProductPrice.
                        String responce = new Gson().toJson(productPrice);
                        JSONObject newMenuDetails;
                        JSONObject jsonObject = new JSONObject(responce);
                        newMenuDetails = new JSONObject("{\"menu_details\": [{\"id\": \"\",\"menu_id\": \"\",\"sub_name\": \"\",\"quantity\": \"\",\"product_code\": \"\",\"orginal_price\": \"\",\"compare_price\": \"\"}]}");
                        JSONArray jsonArray = jsonObject.getJSONArray("menu_details");
                        jsonArray.put(newMenuDetails);
                        String responceNew = jsonObject.toString();
                        Log.e("NewOne", responceNew);
                        Gson gson = new Gson();
                        // This local variable shadows the field. Passing it to onSuccess is what
                        // assigns the field and rebuilds the adapter over the longer list.
                        ProductPrice productPrice = gson.fromJson(responceNew, ProductPrice.class);
                        onSuccess(productPrice, RequestID.REQ_PRODUCT_PRICE_LIST);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // With no new photo picked, the visible image is the server's copy, so a
        // DeleteProductImage request is sent for productImageID and the layouts switch when the
        // reply arrives. Otherwise only the local pick is discarded, and the browse area returns
        // at once without any request.
        imageDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PhotoEncodeString.isEmpty()){
                    if (!checkInternet()) {
                        noInternetAlertDialog();
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "DeleteProductImage");
                        map.put("id", productImageID);
                        showProgressDialog();
                        serverRequest.createRequest(ProductUploadScreen.this, map, RequestID.REQ_DELETE_PRODUCTIMAGE);
                    }
                }else{
                    PhotoEncodeString="";
                    imageUploadLayout.setVisibility(View.VISIBLE);
                    productImageLayout.setVisibility(View.GONE);

                }

            }
        });
        // Edits the single-mode batch code through a dialog instead of typing in the field. The
        // dialog is made non-cancelable after show, so only submit or the close icon dismisses it.
        batchCodeEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                batchCodeDialog = new Dialog(ProductUploadScreen.this);
                batchCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                batchCodeDialog.setContentView(R.layout.dialog_for_priceedit);
                batchCodeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                final EditText batchcodeEditText = (EditText) batchCodeDialog.findViewById(R.id.batchcodeEditText);
                ImageView closeImageView = batchCodeDialog.findViewById(R.id.closeImageView);
                Button submitButton = (Button) batchCodeDialog.findViewById(R.id.submitButton);

                batchcodeEditText.setText("");
                // Pre-fills the dialog with the code already in the field. Re-entering that same
                // code therefore passes the duplicate test.
                batchcodeEditText.setText(batchCodeEditText.getText().toString());
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String batchCode = batchcodeEditText.getText().toString().trim();
                        // Duplicate check is a case-insensitive test for the whole code among the
                        // comma-joined codes. For example, with the list ",A12,B7", entering "b7"
                        // is rejected and "a1" is accepted. Re-entering the field's own code is
                        // accepted.
                        if (!batchCode.equalsIgnoreCase(batchCodeEditText.getText().toString().trim())
                                && ("," + BATCHCODELIST + ",").toUpperCase().contains("," + batchCode.toUpperCase() + ",")) {
                            batchcodeEditText.setError("BatchCode already exists, Please enter a new batchCode");
                        } else {
                            // Each accepted code is appended, e.g. ",A12" becomes ",A12,C3" after
                            // "C3" is accepted. The code it replaces is not removed, so a code
                            // used earlier in this session stays blocked.
                            BATCHCODELIST = BATCHCODELIST + "," + batchCode;
                            batchcodeEditText.setText(batchCode);
                            batchCodeEditText.setText(batchCode);
                            batchCodeDialog.dismiss();
                        }

                    }
                });
                closeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        batchCodeDialog.dismiss();
                    }
                });

                batchCodeDialog.show();
                batchCodeDialog.setCancelable(false);

            }
        });

        // Emptying the original price also empties the sale price. Without this, a sale value
        // could remain that was never checked against a price.
        priceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    if(editable.toString().isEmpty()){
                        saleEditText.setText("");
                    }
            }
        });
        // The sale price can only be set through this dialog, which opens only when an original
        // price is present. Submit compares the two as doubles, and the sale must be strictly
        // lower: with price 100, a sale of 80 is accepted and 100 is rejected. An empty sale
        // leaves the dialog open with no message.
        saleEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!priceEditText.getText().toString().trim().isEmpty()){
                    salepriceDialoge = new Dialog(ProductUploadScreen.this);
                    salepriceDialoge.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    salepriceDialoge.setContentView(R.layout.dialog_for_saleedit);
                    salepriceDialoge.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    final EditText salepriceEditText = (EditText) salepriceDialoge.findViewById(R.id.salepriceEditText);
                    ImageView closeImageView = (ImageView) salepriceDialoge.findViewById(R.id.closeImageView);
                    Button submitButton = (Button) salepriceDialoge.findViewById(R.id.submitButton);

                    salepriceEditText.setText("");
                    salepriceEditText.setText(saleEditText.getText().toString());
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String salePrice = salepriceEditText.getText().toString().trim();
                            if (!salePrice.isEmpty()) {
                                double price = Double.parseDouble(priceEditText.getText().toString().trim());
                                if (price > Double.parseDouble(salePrice)) {
                                    saleEditText.setText(salePrice);
                                    salepriceDialoge.dismiss();
                                } else {
                                    // The message shows the price with two decimals, e.g. 100
                                    // becomes "100.00", after the session's currency code.
                                    // String.format uses the default locale here.
                                    salepriceEditText.setError("Sale price must lower than original price, current original price " + loginSession.getCurrencyCode() + " " + String.format("%.2f", price));
                                }
                            }
                        }
                    });
                    closeImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            salepriceDialoge.dismiss();
                        }
                    });

                    salepriceDialoge.show();
                    salepriceDialoge.setCancelable(false);
                }else{
                    toast("Please enter original price and continue");
                }
            }
        });

        productPhotoBrowseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImage();
            }
        });
        // Copies the form into fields and checks name, main category and sub category in that
        // order, then branches on the price mode. Multiple mode sends the rows without checking
        // them again, relying on the add-row check. Single mode also requires sub name, price and
        // quantity. Only names are checked: the ids come from the extras or from a picker choice.
        addProductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productName = productNameEditText.getText().toString().trim();
                categoryName = mainCategoryNameET.getText().toString().trim();
                subcategoryName = subCategoryNameET.getText().toString().trim();
                description = descriptionEditText.getText().toString().trim();
                if (singleRadioButton.isChecked()) {
                    priceOption = "single";
                    varientName = varientNameEditText.getText().toString().trim();
                    varientPrice = priceEditText.getText().toString().trim();
                    varientSale = saleEditText.getText().toString().trim();
                    varientQuantity = quantityEditText.getText().toString().trim();
                    varientBatchCode = batchCodeEditText.getText().toString().trim();
                } else {
                    priceOption = "multiple";
                }

                if (productName.isEmpty()) {
                    toast("Please enter a product name");
                } else if (categoryName.isEmpty()) {
                    toast("Please enter a main category name");
                } else if (subcategoryName.isEmpty()) {
                    toast("Please enter a sub category name");
                } else if (priceOption.equalsIgnoreCase("multiple")) {
                    // Builds the menu_details parameter as bare array text. For example,
                    // {"menu_details":[{...}]} loses its outer braces, giving
                    // "menu_details":[{...}], and the key is then stripped, leaving [{...}]. If
                    // JSON parsing fails, s stays empty and the request is still sent.
                    String s = "";
                    try {
                        String jsonobj = new Gson().toJson(productPrice);
                        JSONObject jsonObject = new JSONObject(jsonobj);
                        // The returned array is not used. The call only throws JSONException,
                        // which skips the stripping steps, when menu_details is missing or is not
                        // an array.
                        jsonObject.getJSONArray("menu_details");
                        s = jsonObject.toString();
                        s = s.substring(1, s.length() - 1);
                        s = s.replace("\"menu_details\":", "").trim();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Both price modes send the same parameter set. An empty productId comes from
                    // the extras and is passed as given. The photo goes as Base64 text, empty when
                    // no new photo was picked.
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "AddEditProduct");
                    map.put("restaurant_id", loginSession.getuserid());
                    map.put("id", productId);
                    map.put("category_id", categoryNameId);
                    map.put("sub_category_id", subcategoryNameId);
                    map.put("menu_name", productName);
                    map.put("price_option", priceOption);
                    map.put("menu_description", description);
                    map.put("device_name", "ANDROID");
                    map.put("image", PhotoEncodeString);
                    map.put("menu_details", s);
                    showProgressDialog();
                    serverRequest.createRequest(ProductUploadScreen.this, map, RequestID.REQ_ADD_PRODUCT);
                } else if (varientName.isEmpty()) {
                    toast("Please enter a sub name");
                } else if (varientPrice.isEmpty()) {
                    toast("Please enter a price");
                } else if (varientQuantity.isEmpty()) {
                    toast("Please enter a quantity");
                } else {
                    // In single mode the connection is checked before the rows are touched.
                    // Without a connection a dialog shows and nothing is sent.
                    if (!checkInternet()) {
                        noInternetAlertDialog();
                    } else {
                        // In single mode the form values travel in row 0 of productPrice, so the
                        // payload has the same shape as in multiple mode. Only row 0 is sent: rows
                        // left from multiple mode are not part of a single-price product.
                        productPrice.menu_details.get(0).sub_name = varientName;
                        productPrice.menu_details.get(0).orginal_price = varientPrice;
                        productPrice.menu_details.get(0).compare_price = varientSale;
                        productPrice.menu_details.get(0).product_code = varientBatchCode;
                        productPrice.menu_details.get(0).quantity = varientQuantity;
                        String s = "";
                        try {
                            String jsonobj = new Gson().toJson(productPrice);
                            JSONObject jsonObject = new JSONObject(jsonobj);
                            jsonObject.put("menu_details", new JSONArray().put(jsonObject.getJSONArray("menu_details").get(0)));
                            s = jsonObject.toString();
                            s = s.substring(1, s.length() - 1);
                            s = s.replace("\"menu_details\":", "").trim();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        Map<String, String> map = new HashMap<>();
                        map.put("action", "AddEditProduct");
                        map.put("restaurant_id", loginSession.getuserid());
                        map.put("id", productId);
                        map.put("category_id", categoryNameId);
                        map.put("sub_category_id", subcategoryNameId);
                        map.put("menu_name", productName);
                        map.put("price_option", priceOption);
                        map.put("menu_description", description);
                        map.put("device_name", "ANDROID");
                        map.put("image", PhotoEncodeString);
                        map.put("menu_details", s);
                        showProgressDialog();
                        serverRequest.createRequest(ProductUploadScreen.this, map, RequestID.REQ_ADD_PRODUCT);
                    }
                }

            }
        });

    }

    /**
     * First step of the startup chain. Without a connection the dialog shows and the chain stops,
     * so neither sub-categories nor batch codes are fetched.
     */
    private void getMainCategoryList() {
        if (!checkInternet()) {
            noInternetAlertDialog();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("action", "CategoryList");
            showProgressDialog();
            serverRequest.createRequest(ProductUploadScreen.this, map, RequestID.REQ_CATEGORY_LIST);
        }

    }

    /**
     * Single entry point for every reply, and also for the local price-row refreshes made in
     * onCreate, on add row and in deleteRow. The progress dialog is hidden first in every case.
     * Each network step that starts another request shows the dialog again just before it.
     */
    @Override
    public void onSuccess(Object serviceobject, RequestID request) {
        hideProgressDialog();
        switch (request) {
            case REQ_CATEGORY_LIST:
                // serverRequest hands over a parsed model chosen by request id. The add-product
                // and batch-code replies are read with toString instead.
                CategoryList categoryList = (CategoryList) serviceobject;
                categoryLists = categoryList.categoryList;
                // When a category is already known, as when editing, its sub-categories are
                // fetched so that the sub-category picker works without choosing the category
                // again. getBatchCode is still true, so that reply goes on to fetch batch codes.
                if (!categoryNameId.isEmpty()) {
                    if (checkInternet()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "SubCategoryList");
                        map.put("categoryId", categoryNameId);
                        showProgressDialog();
                        serverRequest.createRequest(ProductUploadScreen.this, map, RequestID.REQ_SUB_CATEGORYLIST);
                    } else {
                        noInternetAlertDialog();
                    }
                } else {
                    // Without a category, sub-categories are skipped and batch codes are fetched
                    // now. The flag then stops later sub-category replies from fetching them
                    // again.
                    getBatchCode = false;
                    getbatchCodeList();
                }


                break;
            case REQ_SUB_CATEGORYLIST:
                SubCategoryList subCategoryList = (SubCategoryList) serviceobject;
                subCategoryLists = subCategoryList.subCategoryList;
                if (getBatchCode)
                    getbatchCodeList();
                break;
            case REQ_ADD_PRODUCT:
                // The server's reply text is shown and the screen closes. No result is passed back
                // to the caller.
                toast(serviceobject.toString());
                finish();

                break;
            case REQ_PRODUCT_PRICE_LIST:
                // Replaces productPrice and builds a new layout manager and adapter over its
                // menu_details list. Because the adapter shares that list, row edits change
                // productPrice directly, and the add-row and submit code read them from there.
                productPrice = (ProductPrice) serviceobject;
                linearLayoutManager = new LinearLayoutManager(ProductUploadScreen.this, LinearLayoutManager.VERTICAL, false);
                priceOptionListView.setLayoutManager(linearLayoutManager);
                priceOptionListView.setItemAnimator(new DefaultItemAnimator());
                priceOptionListView.setHasFixedSize(true);
                multiplePriceAdapter = new MultiplePriceAdapter(ProductUploadScreen.this, productPrice.menu_details);
                priceOptionListView.setAdapter(multiplePriceAdapter);
                priceOptionListView.setNestedScrollingEnabled(false);
                break;
            case REQ_DELETE_PRODUCTIMAGE:
                // The server image is gone, so the browse area replaces the preview.
                productImageLayout.setVisibility(View.GONE);
                imageUploadLayout.setVisibility(View.VISIBLE);
                break;
            case REQ_BATCHCODELIST:
                // Replaces the list with the server's text, and later duplicate checks read it as
                // comma-separated codes. Any code appended locally before this reply arrives is
                // overwritten.
                BATCHCODELIST=serviceobject.toString();
                break;
            default:
                break;
        }
    }

    /**
     * Requests the batch codes already used for this product and store, so that the batch code
     * dialogs can reject repeats. Without a connection only the dialog shows.
     */
    private void getbatchCodeList() {
        if(checkInternet()){
            Map<String,String> map=new HashMap<>();
            map.put("action","BatchCodeList");
            map.put("productId",productId);
            map.put("storeId",loginSession.getuserid());
            showProgressDialog();
            serverRequest.createRequest(ProductUploadScreen.this,map,RequestID.REQ_BATCHCODELIST);
        }else {
            noInternetAlertDialog();
        }

    }

    /**
     * Any request that fails hides the progress dialog and shows the message. Later steps of the
     * startup chain start only from onSuccess, so a failure ends the chain.
     */
    @Override
    public void onFailure(String s, RequestID requestID) {
        hideProgressDialog();
        toast(s);
    }

    /**
     * Removes row pos by round-tripping productPrice through JSON, then hands the rebuilt object
     * to onSuccess, which makes a new adapter. JSONArray.remove needs API 19, which is why the
     * lint check is suppressed. Before parsing, every occurrence of the text null is deleted from
     * the JSON.
     */
    @SuppressLint("NewApi")
    private void deleteRow(int pos) {

        try {
            String responce = new Gson().toJson(productPrice);
            JSONObject jsonObject = new JSONObject(responce);
            JSONArray jsonArray = jsonObject.getJSONArray("menu_details");
            jsonArray.remove(pos);

            String responceNew = jsonObject.toString();

            Gson gson = new Gson();
            String priceJson = responceNew.replace("null", "");
            ProductPrice productPrice = gson.fromJson(priceJson, ProductPrice.class);
            onSuccess(productPrice, RequestID.REQ_PRODUCT_PRICE_LIST);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the choice between camera and gallery. The dialog and its listeners are created only
     * on first use and reused afterwards. Each choice records userChoosenTask before checking
     * permission, so that onRequestPermissionsResult can resume the same action once the user
     * grants it.
     */
    private void getImage() {
        if (imageChooseDialog == null) {
            imageChooseDialog = new Dialog(ProductUploadScreen.this);
            imageChooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            imageChooseDialog.setContentView(R.layout.dialog_for_chooseimage);
            imageChooseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            imageChooseDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView buttonTakePicture = imageChooseDialog.findViewById(R.id.buttonTakePicture);
            TextView buttonChooseImage = imageChooseDialog.findViewById(R.id.buttonChooseImage);

            buttonTakePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageChooseDialog.cancel();
                    // Only a true result launches the camera here. Otherwise the launch is left to
                    // onRequestPermissionsResult.
                    boolean result = BaseActivity.checkCameraPermission(ProductUploadScreen.this);
                    userChoosenTask = "Take Photo";

                    if (result)
                        cameraIntent();
                }
            });

            buttonChooseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageChooseDialog.cancel();
                    boolean result = BaseActivity.checkPermission(ProductUploadScreen.this);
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
     * Asks for any image through the system chooser. The result returns to onActivityResult with
     * SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * No output file is supplied, so the camera returns only a small bitmap in the "data" extra,
     * which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Requests 123 and 321 are handled the same way. When the first permission is granted, the
     * action saved in userChoosenTask is started again. A denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
            case 321:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or capture leaves the current image and
     * PhotoEncodeString unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Compresses the camera thumbnail to JPEG at quality 50 and saves a copy in the external
     * storage root under a name made from the current time in milliseconds. If that write fails,
     * the error is only printed, because the upload text is encoded from the in-memory bytes
     * anyway.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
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

        byte[] byteArray = bytes.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output, and they are kept in the string that
        // is sent.
        PhotoEncodeString = Base64.encodeToString(byteArray, Base64.DEFAULT);
        productImage.setImageBitmap(thumbnail);
        productImage.setVisibility(View.VISIBLE);
        productImageLayout.setVisibility(View.VISIBLE);
        imageUploadLayout.setVisibility(View.GONE);

    }

    /**
     * Turns the picked content URI into a file with FileUtil.from, then compresses it in the
     * background. A read failure shows a toast and leaves the previous image unchanged.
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
     * Compressor works on an io thread and the result is observed on the main thread, which is
     * what lets the callback set views. The compressed file is decoded, compressed again to JPEG
     * at quality 50 and Base64-encoded for upload. Any error is toasted and the old image stays.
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
                        Bitmap bm = BitmapFactory.decodeFile(compressedImage.getAbsolutePath());
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bm.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        byte[] bytes = stream.toByteArray();
                        Log.e("EncodeString", "" + Base64.encodeToString(bytes, Base64.DEFAULT));
                        PhotoEncodeString = Base64.encodeToString(bytes, Base64.DEFAULT);
                        productImage.setImageBitmap(bm);
                        productImage.setVisibility(View.VISIBLE);
                        productImageLayout.setVisibility(View.VISIBLE);
                        imageUploadLayout.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        toast(throwable.getMessage());
                    }
                });

    }

    /**
     * stateListOriginal is the visible list, the copy the picker passed in. stateListDummy is a
     * full snapshot taken at construction, from which filter rebuilds the visible list.
     */
    private class CategoryListAdapter extends BaseAdapter {

        Activity activity;
        ArrayList<CategoryList.CategoryLists> stateListOriginal;
        ArrayList<CategoryList.CategoryLists> stateListDummy;

        public CategoryListAdapter(Activity activity, ArrayList<CategoryList.CategoryLists> stateListOriginal) {
            this.activity = activity;
            this.stateListOriginal = stateListOriginal;

            stateListDummy = new ArrayList<>();
            stateListDummy.addAll(stateListOriginal);
        }

        @Override
        public int getCount() {
            return stateListOriginal.size();
        }

        @Override
        public Object getItem(int loc) {
            return stateListOriginal.get(loc);
        }

        @Override
        public long getItemId(int loc) {
            return loc;
        }

        /**
         * Shows each category name and highlights the first case-insensitive match of mSearchText
         * in bold with colorPrimary. For example, a search for "fru" on "Fresh Fruits" finds index
         * 6, so characters 6 to 9, "Fru", are highlighted.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = activity.getLayoutInflater();
            if (convertView == null)
                convertView = inflater.inflate(R.layout.custom_spinner_textview, null);

            final TextView textView = (TextView) convertView.findViewById(R.id.textView);

            textView.setText(stateListOriginal.get(position).category_name);

            if (mSearchText != null && !mSearchText.isEmpty()) {
                int startPos = stateListOriginal.get(position).category_name.toLowerCase(Locale.US).indexOf(mSearchText.toLowerCase(Locale.US));
                int endPos = startPos + mSearchText.length();

                if (startPos != -1) {
                    Spannable spannable = new SpannableString(stateListOriginal.get(position).category_name);
                    ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{activity.getResources().getColor(R.color.colorPrimary)});
                    TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
                    spannable.setSpan(highlightSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannable);
                } else {
                    textView.setText(stateListOriginal.get(position).category_name);
                }
            } else {
                textView.setText(stateListOriginal.get(position).category_name);
            }

            // Picking a category also clears the sub category, because it belonged to the old
            // category, and requests the new category's sub-categories before closing the picker.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoryName = stateListOriginal.get(position).category_name;
                    categoryNameId = stateListOriginal.get(position).id;
                    mainCategoryNameET.setText(categoryName);

                    subcategoryName = "";
                    subcategoryNameId = "";
                    subCategoryNameET.setText("");

                    if (checkInternet()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "SubCategoryList");
                        map.put("categoryId", stateListOriginal.get(position).id);
                        showProgressDialog();
                        serverRequest.createRequest(ProductUploadScreen.this, map, RequestID.REQ_SUB_CATEGORYLIST);
                    } else {
                        noInternetAlertDialog();
                    }
                    if (categoryListDialog != null && categoryListDialog.isShowing()) {
                        categoryListDialog.dismiss();
                    }

                }
            });

            return convertView;
        }

        /**
         * Rebuilds the visible list from the snapshot: an empty query restores every entry,
         * otherwise only names containing the query are kept. An empty result shows "No
         * record(s)". The query is stored in mSearchText before lowercasing.
         */
        public void filter(String searchText) {
            Log.e("searchtext", searchText);
            mSearchText = searchText;
            searchText = searchText.toLowerCase(Locale.getDefault());
            stateListOriginal.clear();
            if (searchText.length() == 0) {
                stateListOriginal.addAll(stateListDummy);
            } else {
                Log.e("else part", "call");
                for (CategoryList.CategoryLists wp : stateListDummy) {
                    if (wp.category_name.toLowerCase(Locale.getDefault()).contains(searchText)) {
                        stateListOriginal.add(wp);
                    }
                }
                if (stateListOriginal.size() == 0) {
                    toast("No record(s)");
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Same visible-list and snapshot pair as CategoryListAdapter, holding sub-category entries.
     */
    private class SubCategoryListAdapter extends BaseAdapter {

        Activity activity;
        ArrayList<SubCategoryList.SubCategoryLists> subCategoryListOriginal;
        ArrayList<SubCategoryList.SubCategoryLists> subCategoryListDummy;

        public SubCategoryListAdapter(Activity activity, ArrayList<SubCategoryList.SubCategoryLists> subCategoryListOriginal) {
            this.activity = activity;
            this.subCategoryListOriginal = subCategoryListOriginal;

            subCategoryListDummy = new ArrayList<>();
            subCategoryListDummy.addAll(subCategoryListOriginal);
        }

        @Override
        public int getCount() {
            return subCategoryListOriginal.size();
        }

        @Override
        public Object getItem(int loc) {
            return subCategoryListOriginal.get(loc);
        }

        @Override
        public long getItemId(int loc) {
            return loc;
        }

        /**
         * Same highlighting as the category adapter. A tap only records the sub-category name and
         * id and closes the picker, with no request.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = activity.getLayoutInflater();
            if (convertView == null)
                convertView = inflater.inflate(R.layout.custom_spinner_textview, null);

            final TextView textView = (TextView) convertView.findViewById(R.id.textView);

            textView.setText(subCategoryListOriginal.get(position).category_name);

            if (mSearchText != null && !mSearchText.isEmpty()) {
                int startPos = subCategoryListOriginal.get(position).category_name.toLowerCase(Locale.US).indexOf(mSearchText.toLowerCase(Locale.US));
                int endPos = startPos + mSearchText.length();

                if (startPos != -1) {
                    Spannable spannable = new SpannableString(subCategoryListOriginal.get(position).category_name);
                    ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{activity.getResources().getColor(R.color.colorPrimary)});
                    TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
                    spannable.setSpan(highlightSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannable);
                } else {
                    textView.setText(subCategoryListOriginal.get(position).category_name);
                }
            } else {
                textView.setText(subCategoryListOriginal.get(position).category_name);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subcategoryName = subCategoryListOriginal.get(position).category_name;
                    subcategoryNameId = subCategoryListOriginal.get(position).id;
                    subCategoryNameET.setText(subcategoryName);

                    if (subCategoryListDialog != null && subCategoryListDialog.isShowing()) {
                        subCategoryListDialog.dismiss();
                    }
                }
            });
            return convertView;
        }

        /**
         * Same filtering rules as the category filter, applied to the sub-category snapshot.
         */
        public void filter(String searchText) {
            Log.e("searchtext", searchText);
            mSearchText = searchText;
            searchText = searchText.toLowerCase(Locale.getDefault());
            subCategoryListOriginal.clear();
            if (searchText.length() == 0) {
                subCategoryListOriginal.addAll(subCategoryListDummy);
            } else {
                Log.e("else part", "call");
                for (SubCategoryList.SubCategoryLists wp : subCategoryListDummy) {
                    if (wp.category_name.toLowerCase(Locale.getDefault()).contains(searchText)) {
                        subCategoryListOriginal.add(wp);
                    }
                }
                if (subCategoryListOriginal.size() == 0) {
                    toast("No record(s)");
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Binds each Menu_details row to a set of editable fields and writes every change back into
     * that same row object, which is also the one in productPrice. Deleting a row goes through
     * deleteRow, which rebuilds this adapter.
     */
    private class MultiplePriceAdapter extends RecyclerView.Adapter<MultiplePriceAdapter.MeterViewHolder> {

        Dialog priceEditDialog;
        private Context context;
        private ArrayList<ProductPrice.Menu_details> originalarrayList;

        public MultiplePriceAdapter(Context context1, ArrayList<ProductPrice.Menu_details> originalarrayList) {
            this.context = context1;
            this.originalarrayList = originalarrayList;
        }

        @Override
        public MeterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_product_price, viewGroup, false);
            return new MeterViewHolder(v);

        }

        /**
         * The final position is captured by each watcher and dialog below. Every edit writes into
         * originalarrayList at that index, so the rows must not change order while this adapter is
         * attached.
         */
        @Override
        public void onBindViewHolder(final MeterViewHolder holder, final int position) {
            holder.varientNameEditText.setText(originalarrayList.get(position).sub_name);
            holder.priceEditText.setText(originalarrayList.get(position).orginal_price);
            holder.saleEditText.setText(originalarrayList.get(position).compare_price);
            holder.quantityEditText.setText(originalarrayList.get(position).quantity);
            holder.batchCodeEditText.setText(originalarrayList.get(position).product_code);

            // A product keeps at least one row. With a single row left, deletion is refused with a
            // toast.
            holder.closelayoutbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (originalarrayList.size() > 1) {
                        deleteRow(position);
                    } else {
                        toast("Unable to delete");
                    }
                }
            });
            holder.varientNameEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!editable.toString().isEmpty()) {
                        originalarrayList.get(position).sub_name = editable.toString().trim();
                    } else {
                        originalarrayList.get(position).sub_name = "";
                    }
                }
            });
            holder.priceEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Clearing a row's original price also clears its sale field. The sale watcher
                    // then empties compare_price, so no sale price remains without a price.
                    if (!editable.toString().isEmpty()) {
                        originalarrayList.get(position).orginal_price = editable.toString().trim();
                    } else {
                        originalarrayList.get(position).orginal_price = "";
                        holder.saleEditText.setText("");
                    }
                }
            });
            holder.saleEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!editable.toString().isEmpty()) {
                        originalarrayList.get(position).compare_price = editable.toString().trim();
                    } else {
                        originalarrayList.get(position).compare_price = "";
                    }
                }
            });
            holder.quantityEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (!editable.toString().isEmpty()) {
                        originalarrayList.get(position).quantity = editable.toString().trim();
                    } else {
                        originalarrayList.get(position).quantity = "";
                    }

                }
            });

            // Per-row batch code dialog. The typed code is checked against BATCHCODELIST, which
            // every row and the single form share, so two rows cannot use the same code even
            // before it is saved.
            holder.batchCodeEditText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    priceEditDialog = new Dialog(ProductUploadScreen.this);
                    priceEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    priceEditDialog.setContentView(R.layout.dialog_for_priceedit);
                    priceEditDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    final EditText batchcodeEditText = (EditText) priceEditDialog.findViewById(R.id.batchcodeEditText);
                    ImageView closeImageView = priceEditDialog.findViewById(R.id.closeImageView);
                    Button submitButton = (Button) priceEditDialog.findViewById(R.id.submitButton);

                    batchcodeEditText.setText("");
                    batchcodeEditText.setText(holder.batchCodeEditText.getText().toString());
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            String batchCode = batchcodeEditText.getText().toString().trim();
                            // Same whole-code, case-insensitive check as the single-mode batch code
                            // dialog, against the list shared by every row.
                            if (!batchCode.equalsIgnoreCase(holder.batchCodeEditText.getText().toString().trim())
                                    && ("," + BATCHCODELIST + ",").toUpperCase().contains("," + batchCode.toUpperCase() + ",")) {
                                batchcodeEditText.setError("BatchCode already exists, Please enter a new batchCode");
                            } else {
                                // An accepted code is appended to the shared list and stored in
                                // the row's product_code before the field shows it.
                                BATCHCODELIST = BATCHCODELIST + "," + batchCode;
                                batchcodeEditText.setText(batchCode);
                                originalarrayList.get(position).product_code = batchCode;
                                holder.batchCodeEditText.setText(batchCode);
                                priceEditDialog.dismiss();
                            }
                        }
                    });
                    closeImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            priceEditDialog.dismiss();
                        }
                    });

                    priceEditDialog.show();
                    priceEditDialog.setCancelable(false);

                }
            });
            // Opens only when the row already has an original price. The comparison reads the
            // stored orginal_price, not the field text: with a stored price of 50, a sale of 49.99
            // is accepted and 50 is rejected.
            holder.saleEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!originalarrayList.get(position).orginal_price.isEmpty()) {
                        salepriceDialoge = new Dialog(ProductUploadScreen.this);
                        salepriceDialoge.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        salepriceDialoge.setContentView(R.layout.dialog_for_saleedit);
                        salepriceDialoge.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                        final EditText salepriceEditText = (EditText) salepriceDialoge.findViewById(R.id.salepriceEditText);
                        ImageView closeImageView = (ImageView) salepriceDialoge.findViewById(R.id.closeImageView);
                        Button submitButton = (Button) salepriceDialoge.findViewById(R.id.submitButton);

                        salepriceEditText.setText("");
                        salepriceEditText.setText(holder.saleEditText.getText().toString());
                        submitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String salePrice = salepriceEditText.getText().toString().trim();
                                if (!salePrice.isEmpty()) {
                                    double price = Double.parseDouble(originalarrayList.get(position).orginal_price);
                                    if (price > Double.parseDouble(salePrice)) {
                                        holder.saleEditText.setText(salePrice);
                                        // Stored in the row directly as well. The sale watcher
                                        // writes the same value when the field text changes.
                                        originalarrayList.get(position).compare_price = salePrice;
                                        salepriceDialoge.dismiss();
                                    } else {
                                        salepriceEditText.setError("Sale price must lower than original price, current original price " + loginSession.getCurrencyCode() + " " + String.format("%.2f", price));
                                    }
                                }
                            }
                        });
                        closeImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                salepriceDialoge.dismiss();
                            }
                        });

                        salepriceDialoge.show();
                        salepriceDialoge.setCancelable(false);
                    } else {
                        toast("Please enter original price and continue");
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return originalarrayList.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Looks up each row view by id inside the row's own layout, so ids may repeat those of the
         * activity's single form without clashing.
         */
        public class MeterViewHolder extends RecyclerView.ViewHolder {
            ImageView closelayoutbutton;
            EditText varientNameEditText, priceEditText, saleEditText, quantityEditText, batchCodeEditText;
            RelativeLayout singlePricelayout;

            public MeterViewHolder(View itemView)

            {

                super(itemView);
                varientNameEditText = itemView.findViewById(R.id.varientNameEditText);
                priceEditText = itemView.findViewById(R.id.priceEditText);
                saleEditText = itemView.findViewById(R.id.saleEditText);
                quantityEditText = itemView.findViewById(R.id.quantityEditText);
                batchCodeEditText = itemView.findViewById(R.id.batchCodeEditText);
                closelayoutbutton = itemView.findViewById(R.id.closelayoutbutton);

                singlePricelayout = itemView.findViewById(R.id.singlePricelayout);

            }
        }
    }
}
