/*
 * Shows the logged-in store's products in a list and routes each one to add, edit or status-change
 * flows. Each onResume calls getProductList, and the REQUEST_STORE_PRODUCT reply fills either the
 * list or the error text. Through onSuccess or onFailure, that reply also records the plan limit
 * and product count that the add button checks. Row menus either open ProductUploadScreen with the
 * product's fields as extras, or send a status change whose PRODUCT_STATUS reply is toasted and,
 * on success, followed by a fresh list request. Replies arrive through the ServerListener
 * callbacks, which first hide the progress dialog shown before the request.
 */
package com.cydevan.store.myaccounttab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.cydevan.store.R;
import com.cydevan.store.base.BaseActivity;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.model.StoreProduct;
import com.cydevan.store.service.RequestID;
import com.cydevan.store.service.ServerListener;
import com.cydevan.store.service.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the store's products and gates adding new ones against the plan limit. The limit and count
 * are kept as strings from the last product-list response, whether it succeeded or failed. They
 * stay empty until such a response arrives.
 */
public class ManageProductScreen extends BaseActivity implements ServerListener{

    /**
     * These four fields are filled by ButterKnife.bind in onCreate through
     * ManageProductScreen_ViewBinding, which assigns them directly, so they are null before that
     * call and cannot be private.
     */
    @BindView(R.id.backIconImageView)
    ImageView backIconImageView;
    @BindView(R.id.productAddButton)
    TextView productAddButton;

    @BindView(R.id.productListView)
    ListView productListView;
    @BindView(R.id.productListError)
    TextView productListError;

    private ServerRequest serverRequest;
    private LoginSession loginSession;
    /**
     * A new adapter is created on each successful list reply rather than the existing one being
     * updated in place.
     */
    private CustomProductAdapter customProductAdapter;

    /**
     * Holds the last successful product-list reply; the row's EDIT action serializes it again to
     * pull out that row's price details.
     */
    StoreProduct storeProduct;
    /**
     * Holds the prefix from the last successful reply; it is joined with each image name to build
     * the image URL and is passed on to the edit screen.
     */
    String productURL = "";
    String storeProductCount = "";
    String planProduct = "";

    /**
     * Only wires the views and click handlers; the first list request is left to onResume, which
     * runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list_screen);

        hideActionBar();
        ButterKnife.bind(this);

        // Both singletons take this activity as context and are kept for the requests made from
        // the add button, the rows and the status dialog.
        serverRequest = ServerRequest.getInstance(this);
        loginSession = LoginSession.getInstance(this);

        backIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        productAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Until a product-list response has given the limit and count, the list is asked
                // for again (offline, that shows the no-internet alert) instead of adding.
                if (planProduct.isEmpty() || storeProductCount.isEmpty()) {
                    getProductList();
                    return;
                }
                // The strings are parsed on every click, so a reply that arrives between clicks is
                // honoured. Example: with a plan of 10 and 9 products the add screen opens, but
                // with 10 products the first test fails and the upgrade alert shows. An unlimited
                // plan, stored as 100000, lets any count below that through.
                int intplanProduct =  Integer.parseInt(planProduct);
                int intstoreProductCount = Integer.parseInt(storeProductCount);
                // Adding is only allowed while the store is below its plan's product limit
                if (intplanProduct!=intstoreProductCount&&intstoreProductCount<=intplanProduct){
                    // Add mode sends the same extra keys as the EDIT path, all blank except screen
                    // and priceOption, so ProductUploadScreen always receives the full set.
                    Intent intent = new Intent(ManageProductScreen.this, ProductUploadScreen.class);
                    intent.putExtra("productId","");
                    intent.putExtra("name","");
                    intent.putExtra("screen","Add Product");
                    intent.putExtra("mainCategoryID","");
                    intent.putExtra("mainCategoryName","");
                    intent.putExtra("subCategoryID","");
                    intent.putExtra("subCategoryName","");
                    intent.putExtra("priceOption","single");
                    intent.putExtra("description","");
                    intent.putExtra("productURL", "");
                    intent.putExtra("productImage","");
                    intent.putExtra("productImageID","");
                    intent.putExtra("priceResponse","");
                    intent.putExtra("varientName","");
                    intent.putExtra("varientPrice","");
                    intent.putExtra("varientSale","");
                    intent.putExtra("varientQuantity","");
                    intent.putExtra("varientBatchCode","");
                    startActivity(intent);
                }else {
                    // The upgrade alert only dismisses itself; it sends no request and leaves the
                    // limit and count unchanged.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ManageProductScreen.this);
                    builder.setTitle("Alert!");
                    builder.setMessage("Please upgrade your plan, that will help to add a new product");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

    }

    /**
     * Requests the store's product list.
     */
    private void getProductList(){
        // When offline, nothing is sent, and the limit, count and list keep their last values.
        if (checkInternet()) {
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("action","ProductList");
            stringMap.put("storeId", loginSession.getuserid());
            // The progress dialog shown here is hidden by whichever of onSuccess or onFailure
            // handles the reply.
            showProgressDialog();
            // The reply returns to this activity's ServerListener callbacks tagged
            // REQUEST_STORE_PRODUCT.
            serverRequest.createRequest(ManageProductScreen.this, stringMap, RequestID.REQUEST_STORE_PRODUCT);
            Log.e("new order",""+stringMap);
        } else {
            noInternetAlertDialog();
        }
    }

    /**
     * Dispatches on the request id; for any id other than these two, it does nothing beyond hiding
     * the progress dialog.
     */
    @Override
    public void onSuccess(Object result, RequestID id) {
        hideProgressDialog();
        switch (id) {
            case REQUEST_STORE_PRODUCT:
                // For this id the result is cast to StoreProduct, and its fields replace the URL
                // prefix, count and limit held from any earlier reply.
                storeProduct = (StoreProduct) result;
                productURL = storeProduct.productUrl;
                // The count and limit stay strings here and are parsed only when the add button is
                // pressed.
                storeProductCount = storeProduct.storeProduct;
                // An unlimited plan is treated as a very large product limit
                if (storeProduct.planProduct.equalsIgnoreCase("unlimited")){
                    planProduct = "100000";
                }else {
                    planProduct = storeProduct.planProduct;
                }
                // The adapter keeps a reference to this reply's own product list, and the EDIT
                // action indexes storeProduct.productList with the same row position.
                customProductAdapter = new CustomProductAdapter(ManageProductScreen.this,storeProduct.productList);
                productListView.setAdapter(customProductAdapter);
                // A successful reply hides the error text and shows the list; onFailure does the
                // reverse.
                productListError.setVisibility(View.GONE);
                productListView.setVisibility(View.VISIBLE);
                break;

            // A successful status change reloads the whole list, so the row's ACTIVE/DE-ACTIVE
            // label, the count and the limit all come from the server again.
            case PRODUCT_STATUS:
                toast(result.toString());
                getProductList();
                break;
        }
    }

    /**
     * Mirrors onSuccess: it hides the progress dialog and then dispatches on the id of the failed
     * request.
     */
    @Override
    public void onFailure(String errorMessage, RequestID id) {
        hideProgressDialog();
        switch (id) {
            case REQUEST_STORE_PRODUCT:
                // The server's reply carries the plan limit and the current product count. A
                // request that got no such reply passes only its message and changes neither.
                String[] plan = errorMessage.split(",");
                // Example: "10,10" sets limit 10 and count 10, so the add button then shows the
                // upgrade alert. A message that does not split into exactly two parts leaves both
                // values as they were.
                if (plan.length == 2) {
                    planProduct  = plan[0];
                    storeProductCount = plan[1];
                }
                // On failure the list view is hidden; the old adapter stays attached but is not
                // shown.
                productListError.setVisibility(View.VISIBLE);
                productListView.setVisibility(View.GONE);
                break;

            // A failed status change is only toasted and the list is not reloaded, so rows keep
            // their previous status.
            case PRODUCT_STATUS:
                toast(errorMessage);
                break;
        }
    }

    /**
     * Requesting here rather than in onCreate refreshes the list and count after returning from
     * ProductUploadScreen, so a newly added product counts toward the limit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getProductList();
    }

    /**
     * Row adapter over one reply's product list; as an inner class, its rows can reach the
     * activity's productURL, storeProduct, request and session fields.
     */
    private class CustomProductAdapter extends BaseAdapter {

        ArrayList<StoreProduct.ProductList> productLists;
        private LayoutInflater inflater = null;
        Activity activity;

        /**
         * The inflater is taken once from the activity and reused for every new row.
         */
        public CustomProductAdapter(Activity activity,
                                    ArrayList<StoreProduct.ProductList> productLists) {
            this.productLists = productLists;
            this.activity = activity;
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // The count is read from the list passed in at construction, which is kept as given
            // and not copied.
            return productLists.size();
        }

        @Override
        public Object getItem(int position) {
            return productLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, not product ids.
            return position;
        }

        /**
         * Caches a row's child views in the row's tag, so recycled rows skip the findViewById
         * lookups.
         */
        private class ViewHolder {
            private TextView productName;
            private TextView productCategory;
            private TextView productStatus;
            private ImageView dotMenuImageview;
            private ImageView productImage;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A null convertView means there is no row to recycle, so one is inflated and its
            // holder is stored as the tag; otherwise the holder from the earlier inflation is
            // reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.custom_product_list, parent, false);
                holder.productName = (TextView) convertView.findViewById(R.id.productName);
                holder.productCategory = (TextView) convertView.findViewById(R.id.driverMobileNumber);
                holder.productStatus = (TextView) convertView.findViewById(R.id.productStatus);
                holder.dotMenuImageview = (ImageView) convertView.findViewById(R.id.dotMenuImageview);
                holder.productImage =(ImageView)convertView.findViewById(R.id.productImage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field below is set on each call, because a recycled row still shows the
            // previous product's values.
            holder.productName.setText(productLists.get(position).menu_name);
            // The second line joins the main and sub category names with ", ".
            holder.productCategory.setText(productLists.get(position).category.category_name +", "+productLists.get(position).sub_category.category_name);
            // Only status "1" counts as active and is shown in green; any other value, such as
            // "0", shows DE-ACTIVE in red.
            if (productLists.get(position).status.equalsIgnoreCase("1")){
                holder.productStatus.setText("ACTIVE");
                holder.productStatus.setTextColor(activity.getResources().getColor(R.color.green_dark));
            }else {
                holder.productStatus.setText("DE-ACTIVE");
                holder.productStatus.setTextColor(activity.getResources().getColor(R.color.red));
            }

            // Only the first image is shown, loaded from productURL plus its name. With no images,
            // any pending load for this recycled ImageView is cancelled first, so an earlier
            // product's picture cannot arrive after the placeholder is set.
            if (!productLists.get(position).product_images.isEmpty()){
                Picasso.with(activity).load(productURL+productLists.get(position).product_images.get(0).image).into(holder.productImage);
            }else {
                Picasso.with(activity).cancelRequest(holder.productImage);
                holder.productImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.category_icon));
            }

            // The listener is replaced on each bind so that it captures this call's position, not
            // the one the recycled row had before.
            holder.dotMenuImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Product Management");
                    builder.setPositiveButton("EDIT", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            String priceResponse = "";
                            // priceResponse becomes the row's menu_details as a JSON array string.
                            // It is built by converting the whole storeProduct to JSON with Gson
                            // and reading productList[position].menu_details. If that parsing
                            // throws, the value stays empty.
                            if (!productLists.get(position).menu_details.isEmpty()){
                                Gson gson = new Gson();
                                String response = gson.toJson(storeProduct);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jsonArray = jsonObject.getJSONArray("productList");
                                    JSONObject object = jsonArray.getJSONObject(position);
                                    JSONArray jsonArray1 =  object.getJSONArray("menu_details");
                                    priceResponse = jsonArray1.toString();
                                    Log.e("priceResponse",priceResponse);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            Intent intent = new Intent(ManageProductScreen.this, ProductUploadScreen.class);
                            intent.putExtra("screen","Edit Product");
                            intent.putExtra("productId",productLists.get(position).id);
                            intent.putExtra("name",productLists.get(position).menu_name);
                            intent.putExtra("mainCategoryID",productLists.get(position).category.id);
                            intent.putExtra("mainCategoryName",productLists.get(position).category.category_name);
                            intent.putExtra("subCategoryID",productLists.get(position).sub_category.id);
                            intent.putExtra("subCategoryName",productLists.get(position).sub_category.category_name);
                            // Single-price products send their first price entry as separate
                            // variant extras with an empty priceResponse; other options send empty
                            // variant fields and pass the JSON array instead.
                            if (productLists.get(position).price_option.equalsIgnoreCase("single")){
                                intent.putExtra("varientName",productLists.get(position).menu_details.get(0).sub_name);
                                intent.putExtra("varientPrice",productLists.get(position).menu_details.get(0).orginal_price);
                                intent.putExtra("varientSale",productLists.get(position).menu_details.get(0).compare_price);
                                intent.putExtra("varientQuantity",productLists.get(position).menu_details.get(0).quantity);
                                intent.putExtra("varientBatchCode",productLists.get(position).menu_details.get(0).product_code);
                                intent.putExtra("priceResponse","");
                            }else {
                                intent.putExtra("varientName","");
                                intent.putExtra("varientPrice","");
                                intent.putExtra("varientSale","");
                                intent.putExtra("varientQuantity","");
                                intent.putExtra("varientBatchCode","");
                                if (!productLists.get(position).menu_details.isEmpty()){
                                    intent.putExtra("priceResponse",priceResponse);
                                }else {
                                    intent.putExtra("priceResponse","");
                                }
                            }
                            intent.putExtra("priceOption",productLists.get(position).price_option);
                            intent.putExtra("description",productLists.get(position).menu_description);
                            intent.putExtra("productURL", productURL);
                            // The first image's name and id go to the edit screen, or empty
                            // strings when the product has no images.
                            if (!productLists.get(position).product_images.isEmpty()){
                                intent.putExtra("productImage",productLists.get(position).product_images.get(0).image);
                                intent.putExtra("productImageID",productLists.get(position).product_images.get(0).id);
                            }else {
                                intent.putExtra("productImage","");
                                intent.putExtra("productImageID","");
                            }

                            startActivity(intent);
                        }
                    });

                    // The negative button offers the opposite of the current status: an active
                    // product ("1") gets DE-ACTIVE, which sends status "0", and any other status
                    // gets ACTIVE, which sends "1".
                    if (productLists.get(position).status.equalsIgnoreCase("1")){
                        builder.setNegativeButton("DE-ACTIVE", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                if (checkInternet()) {
                                    Map<String, String> stringMap = new HashMap<>();
                                    stringMap.put("action","ProductStatusChange");
                                    stringMap.put("storeId",loginSession.getuserid());
                                    stringMap.put("id",productLists.get(position).id);
                                    stringMap.put("status","0");
                                    showProgressDialog();
                                    // The reply arrives as PRODUCT_STATUS; on success, onSuccess
                                    // toasts the result and reloads the list.
                                    serverRequest.createRequest(ManageProductScreen.this,stringMap,RequestID.PRODUCT_STATUS);

                                } else {
                                    noInternetAlertDialog();
                                }
                            }
                        });
                    }else {
                        builder.setNegativeButton("ACTIVE", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                if (checkInternet()) {
                                    Map<String, String> stringMap = new HashMap<>();
                                    stringMap.put("action","ProductStatusChange");
                                    stringMap.put("storeId",loginSession.getuserid());
                                    stringMap.put("id",productLists.get(position).id);
                                    stringMap.put("status","1");
                                    showProgressDialog();
                                    serverRequest.createRequest(ManageProductScreen.this,stringMap,RequestID.PRODUCT_STATUS);

                                } else {
                                    noInternetAlertDialog();
                                }
                            }
                        });
                    }

                    // The dialog always has EDIT plus exactly one status button, chosen above.
                    builder.show();
                }
            });

            return convertView;
        }
    }
}
