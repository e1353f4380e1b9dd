package uz.uza.news.activities.base;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {
}
