/*
 * Login screen that fills AppState and then hands over to MainActivity. On create it wipes the old
 * session. If a username and password were saved in the "UserInfo" preferences, it rebuilds the
 * user, looks up the saved hotel among those fetched by ReservationService and, when found, goes
 * straight to the main screen without animation. Otherwise the login button puts the typed
 * credentials into the session, fetches the hotels and shows a single-choice dialog. Picking a
 * hotel can save the credentials and hotel id, stores the hotel and opens the main screen.
 * navigateToMain stamps the session date with the current time, so MainActivity's date picker
 * starts at now.
 */
package com.hotel.csi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hotel.csi.Model.Hotel;
import com.hotel.csi.Model.User;
import com.hotel.csi.service.ReservationService;

import java.util.Date;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Same object as AppState.getInstance(). It is assigned in onCreate before any click handler
     * can run.
     */
    private AppState session;

    /**
     * hotels must be non-null. The dialog lists the descriptions in array order, so the index
     * passed to the click callback maps straight back into the array.
     */
    private void showHotelChooser(final Hotel[] hotels) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        String[] listItems = new String[hotels.length];

        for (int i = 0; i < listItems.length; i++) {
            listItems[i] = hotels[i].getDescription();
        }

        alert.setTitle(R.string.choose_hotel_login);
        // -1 preselects nothing, so the first tap fires onClick with the chosen index.
        alert.setSingleChoiceItems(listItems, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selectedHotel) {
                // The keep-logged checkbox is read when a hotel is picked, not when the login
                // button is pressed.
                CheckBox keep = (CheckBox) findViewById(R.id.chkKeepLogged);
                if (keep.isChecked()) {
                    // salva l'utente senza chiedere più le credenziali
                    SharedPreferences.Editor editor = getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
                    // onClick stored the user before fetching hotels, so getUser() is non-null
                    // here.
                    editor.putString("username", AppState.getInstance().getUser().getUsername());
                    editor.putString("password", AppState.getInstance().getUser().getPassword());
                    editor.putString("hotelId", hotels[selectedHotel].getHotelId());
                    editor.apply();
                }
                dialogInterface.dismiss();

                // The hotel must be in the session before navigating, because MainActivity goes
                // back to login when the session hotel is null.
                session.setHotel(hotels[selectedHotel]);

                navigateToMain(true);
            }
        });

        alert.create();
        alert.show();
    }

    private void navigateToMain(boolean animate) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        if (!animate) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        // Finishing removes the login screen, so pressing back on the main screen does not return
        // here; the intent below is still started.
        finish();
        // The moment of login becomes the working date that MainActivity shows.
        session.setDate(new Date());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtLink) {
            // vai alla pagina dei termini e condizioni
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.hotel.example/agreements/terms-conditions-privacy.pdf"));
            startActivity(browserIntent);
        } else {
            // mostra un progress bar
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

            String username = ((EditText) findViewById(R.id.txtUsername)).getText().toString();
            String password = ((EditText) findViewById(R.id.txtPassword)).getText().toString();
            session.setUser(new User(username, password));

            // The fetch result is used at once. On null the progress bar is hidden again and the
            // user stays on the form with the typed user already in the session.
            ReservationService service = new ReservationService(this);
            Hotel[] hotels = service.fetchHotels();
            if (hotels != null) {
                showHotelChooser(hotels);
            } else {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // Taken before clear() and before the listeners are set, so every handler uses this same
        // instance.
        session = AppState.getInstance();
        session.clear(); // cancella vecchia sessione

        findViewById(R.id.btnLogin).setOnClickListener(this);

        TextView termini = (TextView) findViewById(R.id.txtLink);
        termini.setPaintFlags(termini.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termini.setOnClickListener(this);

        SharedPreferences userInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Missing keys default to "", so the auto-login test below treats absent and empty
        // credentials alike.
        String username = userInfo.getString("username", "");
        String password = userInfo.getString("password", "");
        String hotelId = userInfo.getString("hotelId", "");

        if (username.length() > 0 && password.length() > 0) {
            session.setUser(new User(username, password));

            ReservationService service = new ReservationService(this);
            // If no hotel comes back for the saved id, nothing navigates. The screen stays on the
            // form with the saved user already in the session.
            Hotel hotel = service.findHotel(service.fetchHotels(), hotelId);

            if (hotel != null) {
                Toast.makeText(this, R.string.loggingIn, Toast.LENGTH_SHORT).show();
                session.setHotel(hotel);
                // No animation, since the login screen is not meant to be seen on auto-login.
                navigateToMain(false);
            }
        }
    }
}
