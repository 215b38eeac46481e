/*
 * Builds the main screen as a tab strip over a ViewPager: a fixed "Home" tab, then one tab per
 * featured group read from saved JSON files. onCreate either shows an agreement dialog that cannot
 * be cancelled, or starts HomeLoader if the "DataAgree" preference "show" is already true.
 * HomeLoader clears and refills the shared lists in MovieStore and AppState off the main thread.
 * It then adds the featured tabs and attaches TabPagerAdapter, whose HomeFragment and TabFragment
 * read those same lists. onResume gates use on VPN, network and automatic time checks, and clears
 * an expired VIP state before showing or hiding the subscription icon.
 */
package com.talvefen.ProjectData

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.inf.ads.api
import com.talvefen.Model.AllVideoModel
import com.talvefen.Model.CategoryModel
import com.talvefen.Model.MovieModel
import com.webshowall.lemonbrust.R
import ads.AdManager
import ads.AppState
import ads.VipPrefs
import app.home.adapters.BannerAdapter
import app.home.adapters.MovieRowAdapter
import app.home.adapters.VideoAdapter
import listeners.ActionClickListener
import app.listeners.BottomSheetActionListener
import app.listeners.BottomSheetCloseListener
import app.listeners.DialogFinishListener
import app.listeners.DismissDialogListener
import app.listeners.MainClickListener
import org.json.JSONArray
import org.json.JSONException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date

class MainActivity : AppCompatActivity() {

    lateinit var tabLayout: TabLayout
    lateinit var vpPager: ViewPager
    /**
     * Set to this activity in onCreate and used by the back sheet, the loader and the resume
     * dialogs, so it must be assigned before any of them run.
     */
    lateinit var activity: Activity
    lateinit var ivSub: ImageView
    lateinit var ivGift: ImageView
    /**
     * Assigned only when the agreement dialog is built in onCreate; as a lateinit field it throws
     * if read before that.
     */
    lateinit var alertDialog: AlertDialog


    /**
     * Replaces the default back behaviour with an exit bottom sheet; super.onBackPressed is not
     * called, so pressing back alone does not finish the activity.
     */
    override fun onBackPressed() {
        val dialog = BottomSheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_exit, null)
        dialog.setContentView(view)
        val tvUpdate = view.findViewById<TextView>(R.id.tvUpdate)
        tvUpdate.setOnClickListener(BottomSheetActionListener(dialog, this,2))
        val tvRem = view.findViewById<View>(R.id.tvRem)
        tvRem.setOnClickListener(BottomSheetCloseListener(dialog,1))
        dialog.show()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        // api.GetAPI receives this activity before super.onCreate runs and before any layout is
        // set.
        api.GetAPI(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        activity = this@MainActivity
        tabLayout = findViewById(R.id.tab_layout)
        vpPager = findViewById(R.id.vpPager)
        ivSub = findViewById(R.id.ivSub)
        ivGift = findViewById(R.id.ivGift)

        // Adding tabs
        tabLayout.addTab(tabLayout.newTab().apply { text = "Home" })

        // On Page Change Listener
        vpPager.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(tabLayout)
        )

        // Tab Selection Listener
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Keeps the pager in step with the tab strip; with the page-change listener above,
            // swiping and tapping stay in sync both ways.
            override fun onTabSelected(tab: TabLayout.Tab) {
                vpPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        ivSub.setOnClickListener(ActionClickListener(this,0))

        val prefManager = VipPrefs(activity)
        val preferences = getSharedPreferences("DataAgree", MODE_PRIVATE)
        // Both flags default to false, so on a first launch the agreement dialog is shown and the
        // gift branch below is entered when ads are on.
        val isAllow = preferences.getBoolean("show",false)
        val isReview = preferences.getBoolean("review",false)
        // The gift icon is shown only when ads are on, "review" is false and the user is VIP; when
        // ads are on and "review" is true, its visibility stays as the layout declares it.
        if (AppState.isAdon){
            if (!isReview){
                if (prefManager.isVip){
                    ivGift.visibility = View.VISIBLE
                    ivGift.setOnClickListener(MainClickListener(this,0))
                }else{
                    ivGift.visibility = View.GONE
                }
            }
        }else{
            ivGift.visibility = View.GONE
        }



        // Without the stored "show" flag, onCreate does not start HomeLoader; the dialog is shown
        // instead and ignores back presses and outside touches.
        if (!isAllow){
            val dialogBuilder = AlertDialog.Builder(this)
            val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialogView = layoutInflater.inflate(R.layout.dialog_agrrement, null)
            val btnAgree = dialogView.findViewById<Button>(R.id.btnAgree)
            val btnNotAgree = dialogView.findViewById<Button>(R.id.btnExit)
            btnAgree.setOnClickListener(ActionClickListener(this,1))
            btnNotAgree.setOnClickListener(MainClickListener(this,1))
            dialogBuilder.setView(dialogView)
            alertDialog = dialogBuilder.create()
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.setCancelable(false)
            val mWindow = alertDialog.window
            // The transparent window background leaves only the inflated layout visible instead of
            // the default dialog frame.
            mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog.show()
        }else{
            HomeLoader().execute()
        }

    }

    /**
     * Process-wide lists that HomeLoader fills and HomeFragment hands to its adapters; being held
     * in an object, they outlive this activity instance.
     */
    object MovieStore {
        var newMovies = java.util.ArrayList<MovieModel>()
        var freeMovies = java.util.ArrayList<MovieModel>()
        var sliderVideos = java.util.ArrayList<AllVideoModel>()
    }

    /**
     * Loads the home data in three phases: onPreExecute shows the loader and clears every shared
     * list on the main thread, doInBackground parses the files, and onPostExecute builds the tabs
     * and the pager. Clearing first means a second run does not duplicate entries.
     */
    @SuppressLint("StaticFieldLeak")
    inner class HomeLoader : AsyncTask<String, Void, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
            AdManager.AdHelper.showLoader(activity)
            AppState.categories.clear()
            AppState.featuredMovies.clear()
            MovieStore.freeMovies.clear()
            MovieStore.newMovies.clear()
            MovieStore.sliderVideos.clear()
        }

        /**
         * Each home.json entry needs "slug" and "file_name". All but "slider" also need "name".
         * Slugs match case-insensitively. "slider" items go flat into sliderVideos. "free_data"
         * and "new" each become one MovieModel. Any other slug becomes an AppState.featuredMovies entry
         * and therefore a tab.
         */
        override fun doInBackground(vararg sUrl: String): String? {
            try {
                val home = AppState.helper.readSavedFile("home.json",activity)
                val arrayHome = JSONArray(home)
                val jsonSize = arrayHome.length()
                for (index in 0 until jsonSize){
                    val home = arrayHome.getJSONObject(index)
                    if (home.getString("slug").equals("slider",true)){
                        val fileName = home.getString("file_name")
                        val dataFile = AppState.helper.readSavedFile(fileName,activity)
                        val arrayMovie = JSONArray(dataFile)
                        val movieSize = arrayMovie.length()
                        for (position in 0 until movieSize){
                            val movieData = arrayMovie.getJSONObject(position)
                            val movieModel = Gson().fromJson(movieData.toString(),AllVideoModel::class.java)
                            MovieStore.sliderVideos.add(movieModel)
                        }
                    }else if (home.getString("slug").equals("free_data",true)){
                        val fileName = home.getString("file_name")
                        val dataFile = AppState.helper.readSavedFile(fileName,activity)
                        val arrayMovie = JSONArray(dataFile)

                        val movie = MovieModel()
                        movie.name = home.getString("name")
                        val movieList = java.util.ArrayList<AllVideoModel>()
                        val movieSize = arrayMovie.length()
                        for (i in 0 until movieSize){
                            val movieData = arrayMovie.getJSONObject(i)
                            movieList.add(Gson().fromJson(movieData.toString(),AllVideoModel::class.java))
                        }
                        // Each row's items are shuffled once while loading, so their order differs
                        // between loads.
                        Collections.shuffle(movieList)
                        movie.movie = movieList
                        MovieStore.freeMovies.add(movie)
                    }else if (home.getString("slug").equals("new",true)){
                        val fileName = home.getString("file_name")
                        val dataFile = AppState.helper.readSavedFile(fileName,activity)
                        val arrayMovie = JSONArray(dataFile)
                        val movie = MovieModel()
                        movie.name = home.getString("name")
                        val movieList = java.util.ArrayList<AllVideoModel>()
                        val movieSize = arrayMovie.length()
                        for (i in 0 until movieSize){
                            val movieData = arrayMovie.getJSONObject(i)
                            movieList.add(Gson().fromJson(movieData.toString(),AllVideoModel::class.java))
                        }
                        Collections.shuffle(movieList)
                        movie.movie = movieList
                        MovieStore.newMovies.add(movie)
                    }else{
                        val fileName = home.getString("file_name")
                        val dataFile = AppState.helper.readSavedFile(fileName,activity)
                        val arrayMovie = JSONArray(dataFile)
                        val movie = MovieModel()
                        movie.name = home.getString("name")
                        val movieList = java.util.ArrayList<AllVideoModel>()
                        val movieSize = arrayMovie.length()
                        for (i in 0 until movieSize){
                            val movieData = arrayMovie.getJSONObject(i)
                            movieList.add(Gson().fromJson(movieData.toString(),AllVideoModel::class.java))
                        }
                        Collections.shuffle(movieList)
                        movie.movie = movieList
                        AppState.featuredMovies.add(movie)
                    }
                }

                // categories.json is read only after every home section parses; a JSONException
                // earlier in the loop skips this block, leaving categories empty.
                val categories = AppState.helper.readSavedFile("categories.json",activity)
                val array = JSONArray(categories)
                val jsonLength = array.length()
                for (i in 0 until jsonLength){
                    val catJson = array.getJSONObject(i)
                    val model = Gson().fromJson(catJson.toString(),CategoryModel::class.java)
                    AppState.categories.add(model)
                }

            }catch (e:JSONException){
                e.printStackTrace()
            }

            // The result is not read; onPostExecute works from the shared lists instead.
            return null
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // The slider list is shuffled here on the main thread, unlike the rows, which were
            // shuffled per section in doInBackground.
            Collections.shuffle(MovieStore.sliderVideos)
            // Tabs are appended after "Home", so featured group i lands at tab position i+1; with
            // two groups the strip holds three tabs.
            for (i in 0 until AppState.featuredMovies.size){
                tabLayout.addTab(tabLayout.newTab().apply { text = AppState.featuredMovies[i].name })
            }
            // The page count comes from the tab count after the featured tabs are added, so it
            // equals featuredMovies.size + 1 and matches the adapter's position mapping.
            vpPager.adapter = TabPagerAdapter(activity,supportFragmentManager, tabLayout.tabCount)
            try {
                // The loader dialog lives in AdManager; it is dismissed only if still showing, and
                // any failure while dismissing is logged rather than thrown.
                if (AdManager.loaderDialog != null && AdManager.loaderDialog!!.isShowing){
                    AdManager.loaderDialog!!.dismiss()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }


    /**
     * Maps page 0 to HomeFragment and every later page to a TabFragment whose "index" is the
     * position minus one. With tabCount 3, pages 1 and 2 show featuredMovies[0] and
     * featuredMovies[1].
     */
    class TabPagerAdapter(
        context: Context, fm: FragmentManager,
        private val tabCount: Int
    ) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return tabCount
        }

        override fun getItem(position: Int): Fragment {
            if (position == 0) {
                return HomeFragment()
            }
            val fragment = TabFragment()
            fragment.arguments = Bundle().apply { putInt("index", position - 1) }
            return fragment
        }
    }

    /**
     * The "Home" tab: the slider, the new and free rows, and the entries to the other screens.
     */
    class HomeFragment : Fragment(R.layout.fragment_home) {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val activity = requireActivity()
            view.findViewById<ViewPager>(R.id.vpBanner).adapter = BannerAdapter(activity, MovieStore.sliderVideos)
            val rvNew = view.findViewById<RecyclerView>(R.id.rvNew)
            rvNew.layoutManager = LinearLayoutManager(activity)
            rvNew.adapter = MovieRowAdapter(activity, MovieStore.newMovies, false)
            val rvFree = view.findViewById<RecyclerView>(R.id.rvFree)
            rvFree.layoutManager = LinearLayoutManager(activity)
            rvFree.adapter = MovieRowAdapter(activity, MovieStore.freeMovies, true)
            // Each text view id opens its screen; adding a pair here is enough to wire another
            // shortcut.
            val screens = mapOf(
                R.id.tvCategory to CategoryActivity::class.java,
                R.id.tvMovie to MovieActivity::class.java,
                R.id.tvWebShow to WebShowActivity::class.java,
                R.id.tvWallpaper to VideoWallpaperHome::class.java,
                R.id.tvSetting to SettingActivity::class.java
            )
            for ((id, screen) in screens) {
                view.findViewById<View>(id).setOnClickListener { startActivity(Intent(activity, screen)) }
            }
        }
    }

    /**
     * A featured group's tab: AppState.featuredMovies at the "index" argument, in a grid.
     */
    class TabFragment : Fragment(R.layout.fragment_tab) {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val rvTab = view.findViewById<RecyclerView>(R.id.rvTab)
            rvTab.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // The index must lie within featuredMovies and that group's movie list must be set, or
            // this line throws; HomeLoader fills both before the pager is attached.
            rvTab.adapter = VideoAdapter(requireActivity(), AppState.featuredMovies[requireArguments().getInt("index")].movie!!)
        }
    }

    /**
     * Checks run in order so that at most one dialog appears: VPN first, then network, then
     * automatic time. The VIP expiry check and the icon update run only when all three pass. The
     * VPN dialog has no button and cannot be cancelled.
     */
    override fun onResume() {
        super.onResume()
        val helper = AdManager.AdHelper
        if (helper.isVpnConnected()){
            val alert = AlertDialog.Builder(activity)
            alert.setMessage("Please turn off vpn")
            alert.setCancelable(false)
            alert.show()
        }else if (!helper.isNetworkConnected(activity)){
            val alert = AlertDialog.Builder(activity)
            alert.setMessage("Please turn on internet connection")
            alert.setCancelable(false)
            alert.setPositiveButton("OK", DismissDialogListener.mainDismisser)
            alert.show()
        }
        else
        {
            if (!helper.isAutoTimeOn(this)){
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setTitle("Date Time Issue")
                alertDialog.setMessage("Please reset or automatically set date & time before using this app"
                        + "\nThank You.")
                alertDialog.setPositiveButton("Exit App", DialogFinishListener(this,3))
                alertDialog.setCancelable(false)
                alertDialog.show()
            }else{
                val prefManager = VipPrefs(this)
                // The values "freepack" and empty skip the expiry check; any other value is parsed
                // with the pattern below, and a value that fails to parse is logged and leaves the
                // VIP state unchanged.
                val expiryDate = prefManager.validity!!
                try {
                    if (expiryDate != "freepack" && expiryDate != ""){
                        val formatter: DateFormat = SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa")
                        val oldDate: Date? = formatter.parse(expiryDate)
                        val currentDate = Date()
                        // Once the current time passes the stored expiry, VIP is cleared along
                        // with its validity, so later checks see an empty string and skip parsing.
                        if (currentDate.after(oldDate)){
                            prefManager.saveVip(false, "")
                        }
                    }
                }catch (e:ParseException){
                    e.printStackTrace()
                }
                // Read after any expiry reset above, so a plan that just lapsed shows the
                // subscription icon again on this same resume.
                if (prefManager.isVip){
                    ivSub.visibility = View.GONE
                }else{
                    ivSub.visibility = View.VISIBLE
                }
            }
        }
    }


}
