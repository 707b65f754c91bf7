/*
 * Presents a form for creating a new prescription or editing an existing one: title, patient name,
 * age, gender and an attached image. The image comes from the gallery, the camera or, in edit
 * mode, a download of the saved URL, and it is kept as a data-URI string in base64String. The save
 * button checks the text fields and sends everything through the Retrofit ApiResponse service, to
 * the update path when the fragment was opened with arguments and to the create call otherwise. A
 * successful create shows a dialog, raises the shared GlobalVar prescription counter, posts a
 * notification and refreshes the bottom-navigation badge.
 */
package apps.medicine.medquicker.all_fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPrescriptionFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    private Context mContext;
    private View mView;
    private CardView cancelPrescriptionCv;
    private CardView savePrescriptionCv;
    private EditText prescriptionTitleEt;
    private EditText patentNameEt;
    private EditText patentAgeEt;
    private HashMap<String, String> headersHashMap;
    private ApiResponse apiResponse;
    private String[] spinnerList= {"Male","Female","Common/Hijra","Not Mentioned"};

    private ImageView imageView;
    private CardView uploadPrescriptionBtn;
    private CardView takePhotoBtn;
    /**
     * One-based gender position kept as a string. It is seeded from the arguments in edit mode,
     * rewritten by the spinner listener as position+1, and sent with both create and update calls.
     */
    private String genderId;
    private Bitmap bitmap;

    /**
     * The same request code serves gallery picks and camera captures; isFromCamera tells
     * onActivityResult which one produced the result.
     */
    private final int PICK_IMAGE =111;
    /**
     * Server id of the prescription being edited, appended to the update path.
     */
    private String id=null;
    /**
     * URL of the image already saved on the server; when it is non-empty, an edit may be submitted
     * without a newly picked image.
     */
    private String contentPhoto=null;
    /**
     * Chooses between the update and create requests; it is true whenever any arguments bundle was
     * supplied.
     */
    private boolean isFromEditBtn = false;
    /**
     * Current image as a data-URI string. The Glide callback fills it asynchronously and
     * convertUriToBase64 fills it synchronously, and it stays null until one of them succeeds,
     * which blocks a create request.
     */
    private String base64String;
    private boolean isFromCamera;
    private boolean storagePermissionGranted;
    /**
     * The camera handler declares a local variable with the same name, but createImageFile also
     * assigns this field, and onActivityResult reads the field to find the captured photo.
     */
    private File photoFile;
    private String currentPhotoPath;

    public AddPrescriptionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AddPrescriptionFragment.
     */
    public static AddPrescriptionFragment newInstance(String param1, String param2) {
        AddPrescriptionFragment fragment = new AddPrescriptionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Called only so that the permission is requested early; the returned value is ignored
        // here and checked again in onActivityResult.
        isStoragePermissionGranted();
        return inflater.inflate(R.layout.fragment_add_prescription, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        mView = getView();
        GlobalVar.isHomePage = false;

        // Views must be looked up before listeners are attached and before the edit branch below
        // writes text into them.
        setAllInitialization();
        allEventClickedListener();

        // Any non-null arguments bundle switches to edit mode, including one built by newInstance;
        // in that case the keys read below come back null.
        if (getArguments() != null) {

            try {
                id = getArguments().getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String prescriptionTitle = null;
            try {
                prescriptionTitle =  getArguments().getString("prescriptionTitle");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
               contentPhoto = getArguments().getString("contentPhoto");
                // The Glide download both shows the saved image and encodes it into base64String,
                // so an unchanged image is sent again on update.
                if(!GlobalVar.isNullOrEmpty(contentPhoto)){
                    getBitmapfromUrl(contentPhoto);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String name = null;
            try {
                name = getArguments().getString("name");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String age = null;
            try {
                age =getArguments().getString("age") ;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
              genderId = getArguments().getString("genderId");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Picasso shows the placeholder until its own load finishes, which runs alongside
                // the Glide request above.
                Picasso.get().load(contentPhoto).placeholder(R.drawable.ic_baseline_cloud_upload_24).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            prescriptionTitleEt.setText(prescriptionTitle);
            patentNameEt.setText(name);
            patentAgeEt.setText(age);

            isFromEditBtn = true;
        } else {
            isFromEditBtn = false;
        }


       // The headers and the service are created after the listeners are attached; clicks are
       // handled only after onViewCreated returns, so the save handler finds both already set.
       headersHashMap = new HashMap<>();
        headersHashMap.put("Authorization", GlobalVar.userBearerToken);
        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);

        // Runs after the edit branch because it reads genderId from the arguments to pick the
        // initial spinner item.
        getGenderSpinnerList();

    }


    /**
     * Returns a file extension, not a MIME type. For a content URI it asks the resolver for the
     * MIME type and maps it to an extension (image/jpeg gives "jpg"); otherwise it takes the
     * extension from the path. Any exception, such as a null scheme, makes it return null.
     */
    public static String getMimeType(Context context, Uri uri) {
        String extension = null;
        try {
            if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                //If scheme is a content
                final MimeTypeMap mime = MimeTypeMap.getSingleton();
                extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));
            } else {
                //If scheme is a File
                extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());

            }
        } catch (Exception e) {
            Log.d("", "getMimeType: ");
        }
        return extension;
    }



    /**
     * Downloads and decodes on the calling thread, so it blocks until done. It returns null on
     * IOException, and decodeStream may also return null for data it cannot decode.
     */
    public static Bitmap getBitmapFromURL(String url) {
        try {
            URL object = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) object.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            InputStream input = urlConnection.getInputStream();
            return BitmapFactory.decodeStream(input);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts a worker thread and joins it at once, so the caller waits for the download to finish.
     * The result goes through the shared bitmap field; if the download fails, the field keeps its
     * earlier value, and that value is returned.
     */
    public Bitmap returnBitMap(final String url) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                URL url_value;
                try {
                    url_value = new URL(url);
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                    url_value = null;
                }
                try {
                    //get the stream.
                    HttpURLConnection connection = (HttpURLConnection)
                            url_value.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    InputStream is = connection.getInputStream();

                    //then decode the stream into the bitmap field
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    Log.e("TAG", "onViewCreated: "+bitmap );

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Asynchronous: this method returns before the image arrives, and onResourceReady later runs
     * with the decoded bitmap.
     */
    public void getBitmapfromUrl(String imageUrl) {
        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmaps, @Nullable  Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(bitmaps);

                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // The bitmap is compressed as JPEG at quality 100. Base64.DEFAULT inserts
                        // line breaks into the output, and the result gets the same fixed header
                        // prefix that convertUriToBase64 uses.
                        bitmaps.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream .toByteArray();
               
                        base64String = "data:image/png;base64,"+ android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT);
                        Log.e("TAG", "onResourceReady: ");

                    }

                    @Override
                    public void onLoadCleared(@Nullable  Drawable placeholder) {

                    }
                });
        // Logs the shared bitmap field, not the bitmap Glide delivers.
        Log.e("TAG", "getBitmapfromUrl: "+bitmap );
    }



    /**
     * Spinner items come from GlobalVar.gGenderList, and genderId maps to an item by subtracting
     * one: "2" selects index 1. A null or non-numeric genderId makes parseInt throw
     * NumberFormatException, leaving selectedCol at 0, so the spinner keeps its default item.
     */
    public void getGenderSpinnerList() {
        Spinner spinner =getView().findViewById(R.id.genderSpinner_spId);

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, GlobalVar.gGenderList);
        dataAdapter1.setDropDownViewResource(R.layout.spinner_item_new);
        spinner.setAdapter(dataAdapter1);

        int selectedCol = 0;

        try {
            selectedCol =Integer.parseInt(genderId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (selectedCol > 0 ){
            spinner.setSelection(selectedCol-1);
        }

        // The spinner also reports its initial selection, so genderId follows the shown item even
        // if the user never touches it; position 0 gives "1".
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {


                genderId = String.valueOf(position+1);
                Log.e("TAG", "onItemSelected: " );

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void allEventClickedListener() {

        cancelPrescriptionCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Restores the badge from the shared counter when the form opens, so earlier submissions
        // stay visible.
        if (GlobalVar.numPrescription>0){
            BottomNavigationView navView = GlobalVar.bottomNavigationView;
            BadgeDrawable badgeDrawable =navView.getOrCreateBadge(R.id.cartNavId);
            badgeDrawable.setVisible(true);
            badgeDrawable.setNumber(GlobalVar.numPrescription);
        }

        savePrescriptionCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String prescriptionTitle = prescriptionTitleEt.getText().toString();
                String patentName = patentNameEt.getText().toString();
                String age = patentAgeEt.getText().toString();

                // Each empty field is marked on its own so that all missing fields show errors at
                // once; the single toast below covers them together.
                if(prescriptionTitle.equalsIgnoreCase(""))
                {
                    prescriptionTitleEt.setError("This field is required");
                }
                if(patentName.equalsIgnoreCase(""))
                {
                    patentNameEt.setError("This field is required");
                }
                if(age.equalsIgnoreCase(""))
                {
                    patentAgeEt.setError("This field is required");
                }
                if(GlobalVar.isNullOrEmpty(prescriptionTitle) || GlobalVar.isNullOrEmpty(patentName)|| GlobalVar.isNullOrEmpty(age)){
                    Toast.makeText(mContext,"Please fill up all required field",Toast.LENGTH_SHORT).show();
                }else{
                    // The progress dialog is dismissed on every path below, including error
                    // responses and network failures.
                    final ProgressDialog loading = new ProgressDialog(mContext);
                    loading.setMessage("Please Wait...");
                    loading.setCanceledOnTouchOutside(false);
                    loading.show();

                    if(isFromEditBtn){
                        // An edit goes ahead if either the saved URL or a new encoding exists. If
                        // Glide has not yet delivered the image, base64String is still null when
                        // the request is built.
                        if (!GlobalVar.isNullOrEmpty(contentPhoto) || !GlobalVar.isNullOrEmpty(base64String)) {

                            // The update path is the fixed prefix plus id, for example id "42"
                            // gives "api/my-prescriptions/update/42".
                            Call<JsonObject> call = apiResponse.postEditPrescriptionResponse(headersHashMap, "api/my-prescriptions/update/" + id, "", base64String, "", age, genderId, patentName, prescriptionTitle, "1");
                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    if (response.isSuccessful()) {
                                        JsonObject jsonObject = response.body();
                                        loading.dismiss();
                                        Log.e("TAG", "onResponse: ");
                                    } else {
                                        loading.dismiss();
                                        Log.e("TAG", "onResponse: ");
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    loading.dismiss();
                                    Log.e("TAG", "onResponse: ");
                                }
                            });
                        } else {
                            loading.dismiss();
                            Toast.makeText(mContext,"1",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        // A new prescription needs an encoded image; without one, the dialog is
                        // simply dismissed and nothing is sent.
                        if (!GlobalVar.isNullOrEmpty(base64String)) {

                            Call<JsonObject> call = apiResponse.postPrescriptionResponse(headersHashMap, "", base64String, "", age, genderId, patentName, prescriptionTitle, "1");
                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    if (response.isSuccessful()) {
                                        JsonObject jsonObject = response.body();
                                        loading.dismiss();
                                        // Only a successful create shows the popup, raises the
                                        // counter and posts a notification; failures are only
                                        // logged.
                                        SuccessPopUp("Your prescription has been submitted");
                                        prescriptionNotifications();


                                        Log.e("TAG", "onResponse: ");
                                    } else {
                                        loading.dismiss();
                                        Log.e("TAG", "onResponse: ");
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    loading.dismiss();
                                    Log.e("TAG", "onResponse: ");
                                }
                            });
                        } else {
                            loading.dismiss();
                        }
                    }


                }
            }
        });

        uploadPrescriptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromCamera =false;
                // Opens the gallery picker, whose result Uri arrives in data.getData().
                Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent,PICK_IMAGE);
            }
        });

        // Tapping the preview image acts the same as the upload button.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromCamera =false;
                Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent,PICK_IMAGE);
            }
        });

        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromCamera =true;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The capture starts only when a camera app can handle the intent and the
                // temporary file was created.
                if(intent.resolveActivity(getActivity().getPackageManager()) != null){
                    File photoFile = null;

                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    if(photoFile != null){
                        // The authority must match a FileProvider the app declares, otherwise
                        // getUriForFile throws IllegalArgumentException.
                        Uri photoUri = FileProvider.getUriForFile(getActivity(),"apps.medicine.medquicker",photoFile);
                        Log.e("TAG", "onClick: "+photoUri);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
                        // With EXTRA_OUTPUT set, the camera writes the full image into photoFile
                        // and the returned intent may carry no data, which is why onActivityResult
                        // builds the Uri from the file.
                        startActivityForResult(intent,PICK_IMAGE);
                    }
                }

            }
        });
    }

    /**
     * The counter is raised before the text is built, so going from 2 to 3 gives "Total
     * Prescriptions 3", and the badge shows the same number.
     */
    private void prescriptionNotifications() {
        GlobalVar.numPrescription+=1;
        final String title = "Prescription Added Successfully";
        final String msgText = "Total Prescriptions "+GlobalVar.numPrescription+"";
        sendNotification(title,msgText);
        BottomNavigationView navView = GlobalVar.bottomNavigationView;
        BadgeDrawable badgeDrawable =navView.getOrCreateBadge(R.id.cartNavId);
        badgeDrawable.setVisible(true);
        badgeDrawable.setNumber(GlobalVar.numPrescription);
    }

    /**
     * Creates the channel on Android O and later before each notification; creating an existing
     * channel id again has no effect. The fixed notification id 1 makes each new notification
     * replace the previous one, and any exception is caught and only logged.
     */
    private void sendNotification(String title, String msgText){

        try {
            NotificationManager notificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel
                        ("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(mContext, "channel-01")
                            .setSmallIcon(R.drawable.main_icon_trans)
                            .setContentTitle(title)
                            .setContentText(msgText);

            notificationManager.notify(1, notificationBuilder.build());
        } catch (Exception e) {
            Log.d("", "sendNotification: ");
        }

    }


    /**
     * Expects raw base64 with no data-URI header. An image whose sides are both 400 or less is
     * returned unchanged. Otherwise the longer side is scaled to 400: a 1200x800 image gets scale
     * 1/3 and becomes 400x267, since 266.67 rounds up. The result is re-encoded as PNG with
     * NO_WRAP, so it has no line breaks.
     */
    public String resizeBase64Image(String base64image) {
        byte[] encodeByte = Base64.decode(base64image.getBytes(), Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap image = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length, options);

        if (image.getHeight() <= 400 && image.getWidth() <= 400) {
            return base64image;
        }
        float scale = 400f / Math.max(image.getWidth(), image.getHeight());
        image = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), false);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] b = baos.toByteArray();
        System.gc();
        return Base64.encodeToString(b, Base64.NO_WRAP);

    }

    /**
     * Shows a titled-less success dialog that cannot be dismissed by touching outside it; the user
     * must press OK.
     */
    private void SuccessPopUp(String msg) {

        final Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.success_msg);




        CardView okButton = dialog.findViewById(R.id.LoginBtnId);
        TextView msgTv = dialog.findViewById(R.id.msgId);
        msgTv.setText(msg);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // POP_BACK_STACK_INCLUSIVE with a null name pops every entry on the activity's
                // back stack, not just this form.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);


                dialog.dismiss();
            }
        });



        dialog.show();
    }

    /**
     * Looks up every view that the listeners and the edit prefill use; it must run after
     * onViewCreated has set mView.
     */
    private void setAllInitialization() {
        patentAgeEt = mView.findViewById(R.id.patentAge_etId);
        prescriptionTitleEt = mView.findViewById(R.id.prescriptionTitle_etId);
        patentNameEt = mView.findViewById(R.id.patentName_etId);
        cancelPrescriptionCv = mView.findViewById(R.id.cancelPrescription_cvId);
        savePrescriptionCv = mView.findViewById(R.id.savePrescription_cvId);
        imageView = mView.findViewById(R.id.courseImage);
        uploadPrescriptionBtn = mView.findViewById(R.id.uploadPrescription_btnId);
        takePhotoBtn = mView.findViewById(R.id.takePhoto_btnId);
    }

    /**
     * The permission is checked again on every result. If it is missing, the permission is
     * requested again, the picked image is discarded and a toast is shown. A cancelled pick or
     * capture leaves the current image and encoding unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        storagePermissionGranted = isStoragePermissionGranted();
        if(storagePermissionGranted){
            if(requestCode == PICK_IMAGE &&resultCode == Activity.RESULT_OK){
                final Uri imageUri;
                if(isFromCamera){
                    // For camera results, the Uri is built from the file that createImageFile
                    // assigned.
                    imageUri = Uri.fromFile(photoFile);
                }else{
                    imageUri = data.getData();
                }
                // The preview is updated first, then the image is encoded for upload.
                imageView.setImageURI(imageUri);
                convertUriToBase64(imageUri);

            }
        }else {
            Toast.makeText(mContext,"Please give storage permission.",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the bitmap, saves a copy into the device's MediaStore image collection, reloads it
     * from there, and compresses it as JPEG at quality 40 before encoding with Base64.DEFAULT and
     * the fixed header. Any failure, such as a null bitmap or a null path from insertImage, is
     * caught, and base64String keeps its previous value.
     */
    private void convertUriToBase64(Uri data) {

        if(data != null){
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), data);
                Log.e("TAG", "convertUriToBase64: ");
            } catch (IOException e) {
                e.printStackTrace();
            }


            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, null, null);
                Uri ourUri = Uri.parse(path);
                Bitmap bitmap1 = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), ourUri);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                base64String = "data:image/png;base64," +android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT);
                
                Log.e("TAG", "onActivityResult: ");

            } catch (Exception e) {
                Log.d("", "onActivityResult: ");
            }
        }
    }

    /**
     * Creates an empty .jpg file in the app-specific Pictures directory. Its name is JPEG_ plus
     * the current yyyyMMdd_HHmmss time plus a random suffix from createTempFile. The file is
     * stored in both photoFile and currentPhotoPath.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        photoFile = File.createTempFile(imageFileName,".jpg",storageDir);

        currentPhotoPath = photoFile.getAbsolutePath();
        return photoFile;
    }

    /**
     * Returns false right after issuing the request with code 999, before the user answers;
     * callers see the new grant only on a later check.
     */
    private boolean isStoragePermissionGranted() {

        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ) {
            getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
            return false;
        }
        else{
            return true;
        }
    }
}
