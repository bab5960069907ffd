package fr.veldaria.easyknitcounter

import listeners.ClickHandler
import listeners.FocusChangeHandler
import listeners.InitialLoadCoroutine
import listeners.MainStatsLoadCoroutine
import listeners.StopwatchTickCoroutine
import listeners.TextChangeWatcher
import database.ProjectDatabase
import common.ErrorMessages
import models.ProjectNavigation
import models.StopwatchSettings
import databinding.ActivityBinding
import helpers.UiHelper
import androidx.viewbinding.ViewBindings

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.time.LocalDate
import java.time.format.DateTimeFormatter

class RowCounterActivity : AppCompatActivity() {
    lateinit var binding: ActivityBinding
    // Initialisation des bases de données (utilisation de variables lateinit)
    lateinit var rowCounterDb: ProjectDatabase // Base de données principale pour le compteur
    private lateinit var subProjectDb: ProjectDatabase // Base de données pour les sous-projets (parties)
    lateinit var mainRowStatDb: ProjectDatabase // Base de données pour les statistiques principales
    lateinit var rowStatsDb: ProjectDatabase // Base de données pour les statistiques de rangées
    private lateinit var launcher: ActivityResultLauncher<Intent>
    var projectId = 0 // Identifiant du projet
    var partId = 0 // Identifiant de la partie du projet (sous-projet)
    var counterId = 0 // Identifiant du compteur
    /**
     * Null, unlike 0, marks that no main stats row has been loaded or written yet. onPause uses
     * this to choose between insert and update.
     */
    var mainRowTotal: Int? = null // Total principal de rangées (initialement nul)
    var sessionRowCount = 0 // Nombre de rangées de la session actuelle
    // Initialisation de la date actuelle
    val today = LocalDate.now()
    // Formatage des dates pour l'année, le mois et le jour
    val yearFormatter = DateTimeFormatter.ofPattern("yyyy") // Année au format yyyy
    val monthFormatter = DateTimeFormatter.ofPattern("M") // Mois au format M (nombre)
    val dayFormatter = DateTimeFormatter.ofPattern("d") // Jour au format d (nombre)
    // Variables pour la date en cours
    var dateYear = 0
    var dateMonth = 0
    var dateDay = 0
    var statsId = 0 // Identifiant des statistiques
    var statsRowTotal: Int? = null // Total des rangées des statistiques (initialement nul)
    internal var rowCount = 0 // Nombre total de rangées
    internal var secondCount = 0 // Valeur du second compteur
    /**
     * A default of 1 matches the value resetRepeatCount restores when the field is blank.
     */
    var repeatCount = 1 // Nombre de répétitions (valeur par défaut : 1)
    var elapsedTime: Long = 0L // Temps de référence du chronomètre (en millisecondes)
    var stopwatchRunning = false // Indicateur pour savoir si le chronomètre est en cours
    var stopwatchJob: Job? = null // Job de la coroutine du chronomètre
    var pausedAt: Long = 0 // Temps au moment de la pause
    var accumulatedPause: Long = 0 // Temps de pause accumulé
    fun resetRepeatCount() {
        binding.descriptionInput.clearFocus()
        binding.repeatInput.clearFocus()
        // Vérification si le nombre de répétitions est vide
        if (binding.repeatInput.text.isBlank()) {
            // setText runs the repeatInput text watcher before repeatCount and the database are
            // set to 1.
            binding.repeatInput.setText("1") // Réinitialisation de la valeur à 1
            repeatCount = 1// Réinitialisation de la variable de répétition à 1
            // Mise à jour de la base de données avec le nouveau nombre de répétitions
            rowCounterDb.update(counterId, repeat = 1, context = this)
        }
    }
    fun startStopwatch() {
        // Calcul du temps de référence en ajustant pour les pauses
        elapsedTime = System.currentTimeMillis() - pausedAt - accumulatedPause
        // Both pause values are cleared right after use, so a second start without a new pause
        // does not subtract them twice.
        pausedAt = 0L // Réinitialisation des pauses
        accumulatedPause = 0L // Réinitialisation de la pause accumulée
        stopwatchRunning = true // Indication que le chronomètre est en cours
        // Lancement de la coroutine du chronomètre
        stopwatchJob = lifecycleScope.launch(block = StopwatchTickCoroutine(this))
    }
    fun setRowCount(rangeeCompte: Int) {
        rowCount = rangeeCompte// Mise à jour de la valeur du compteur de rangées
        // The display and the database are written from the same argument, so they always match
        // rowCount.
        binding.rowCountText.setText(rangeeCompte.toString())// Mise à jour de l'affichage du compteur
        // Mise à jour de la base de données avec le nouveau nombre de rangées
        rowCounterDb.update(counterId, rowCount = rangeeCompte, context = this)
    }
    // Mise à jour du second compteur
    fun setSecondCount(secondeCompte: Int) {
        secondCount = secondeCompte  // Mise à jour de la valeur du second compteur
        binding.secondCountText.setText(secondCount.toString()) // Mise à jour de l'affichage du second compteur
        // Mise à jour de la base de données avec la nouvelle valeur du second compteur
        rowCounterDb.update(counterId, second = secondeCompte, context = this)
    }
    // Masque le clavier à chaque interaction tactile
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Masquage du clavier si une vue a le focus
        if (currentFocus != null) {
            // Obtention du gestionnaire de clavier
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)// Traitement par défaut de l'événement tactile
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Initialisation de l'activité
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Garder l'écran allumé et éviter la mise en veille
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Verrouiller l'orientation actuelle
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        val inflatedView = layoutInflater.inflate(R.layout.activity_row_counter, null, false)
        // Erreur levée si une vue obligatoire est absente du layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + inflatedView.resources.getResourceName(id))
        // Récupération des vues obligatoires via leur ID et assignation à variables
        val scrollviewMisenveille = ViewBindings.findChildViewById<LinearLayout>(inflatedView, R.id.scrollview_mise_en_veille)
            ?: missingView(R.id.scrollview_mise_en_veille)
        val boutonInfo = ViewBindings.findChildViewById<ImageButton>(inflatedView, R.id.bouton_info)
            ?: missingView(R.id.bouton_info)
        val quitterCompteur = ViewBindings.findChildViewById<Button>(inflatedView, R.id.quitter_compteur)
            ?: missingView(R.id.quitter_compteur)
        val compteurPartie = ViewBindings.findChildViewById<LinearLayout>(inflatedView, R.id.compteur_partie)
            ?: missingView(R.id.compteur_partie)
        val minuteurVue = ViewBindings.findChildViewById<LinearLayout>(inflatedView, R.id.minuteur_vue)
            ?: missingView(R.id.minuteur_vue)
        val tetiere = ViewBindings.findChildViewById<RelativeLayout>(inflatedView, R.id.tetiere)
            ?: missingView(R.id.tetiere)
        val boutonFlecheGauche = ViewBindings.findChildViewById<ImageButton>(inflatedView, R.id.bouton_fleche_gauche)
            ?: missingView(R.id.bouton_fleche_gauche)
        val boutonParamGraphic = ViewBindings.findChildViewById<ImageButton>(inflatedView, R.id.bouton_param_graphic)
            ?: missingView(R.id.bouton_param_graphic)
        val boutonFleuretCentral = ViewBindings.findChildViewById<ImageButton>(inflatedView, R.id.bouton_fleuret_central)
            ?: missingView(R.id.bouton_fleuret_central)
        val nomProjet = ViewBindings.findChildViewById<TextView>(inflatedView, R.id.nom_projet)
            ?: missingView(R.id.nom_projet)
        val nomPartie = ViewBindings.findChildViewById<TextView>(inflatedView, R.id.nom_partie)
            ?: missingView(R.id.nom_partie)
        val ProjetRapide = ViewBindings.findChildViewById<EditText>(inflatedView, R.id.projet_rapide)
            ?: missingView(R.id.projet_rapide)
        val descriptionProjet = ViewBindings.findChildViewById<EditText>(inflatedView, R.id.description_projet)
            ?: missingView(R.id.description_projet)
        val titrePasses = ViewBindings.findChildViewById<TextView>(inflatedView, R.id.titre_passes)
            ?: missingView(R.id.titre_passes)
        val zonePasses = ViewBindings.findChildViewById<TextView>(inflatedView, R.id.zone_passes)
            ?: missingView(R.id.zone_passes)
        val espaceModifPasses = ViewBindings.findChildViewById<Space>(inflatedView, R.id.space_modif_passes)
            ?: missingView(R.id.space_modif_passes)
        // The ScrollView is not kept. The lookup only makes a layout without it fail here.
        ViewBindings.findChildViewById<ScrollView>(inflatedView, R.id.rowScrollview)
            ?: missingView(R.id.rowScrollview)
        val espaceInfoLignes = ViewBindings.findChildViewById<Space>(inflatedView, R.id.space_info_lignes)
            ?: missingView(R.id.space_info_lignes)
        val titreRangees = ViewBindings.findChildViewById<TextView>(inflatedView, R.id.titre_rangees)
            ?: missingView(R.id.titre_rangees)
        val rangesCardview = ViewBindings.findChildViewById<CardView>(inflatedView, R.id.ranges_cardview)
            ?: missingView(R.id.ranges_cardview)
        val boutonPlusRanges = ViewBindings.findChildViewById<ImageButton>(inflatedView, R.id.bouton_plus_ranges)
            ?: missingView(R.id.bouton_plus_ranges)
        val boutonRemiseZeroRanges = ViewBindings.findChildViewById<ImageButton>(inflatedView, R.id.bouton_remise_zero_ranges)
            ?: missingView(R.id.bouton_remise_zero_ranges)
        val boutonMoinsRanges = ViewBindings.findChildViewById<ImageButton>(inflatedView, R.id.bouton_moins_ranges)
            ?: missingView(R.id.bouton_moins_ranges)
        val secondsCardview = ViewBindings.findChildViewById<CardView>(inflatedView, R.id.seconds_cardview)
            ?: missingView(R.id.seconds_cardview)
        val boutonPlusSeconds = ViewBindings.findChildViewById<ImageButton>(inflatedView, R.id.bouton_plus_seconds)
            ?: missingView(R.id.bouton_plus_seconds)
        val boutonRemiseZeroSeconds = ViewBindings.findChildViewById<ImageButton>(inflatedView, R.id.bouton_remise_zero_seconds)
            ?: missingView(R.id.bouton_remise_zero_seconds)
        val boutonMoinsSeconds = ViewBindings.findChildViewById<ImageButton>(inflatedView, R.id.bouton_moins_seconds)
            ?: missingView(R.id.bouton_moins_seconds)
        val chronometre = ViewBindings.findChildViewById<TextView>(inflatedView, R.id.chronometre)
            ?: missingView(R.id.chronometre)
        // Assignation des vues à la propriété binding
        binding = ActivityBinding(
            inflatedView as RelativeLayout, scrollviewMisenveille, boutonInfo, tetiere, boutonFlecheGauche,
            boutonParamGraphic, boutonFleuretCentral, nomProjet, nomPartie, ProjetRapide,
            descriptionProjet, titrePasses, zonePasses, espaceModifPasses, espaceInfoLignes,
            titreRangees, rangesCardview, boutonPlusRanges, boutonRemiseZeroRanges, boutonMoinsRanges,
            secondsCardview, boutonPlusSeconds, boutonRemiseZeroSeconds, boutonMoinsSeconds, chronometre
        )
        // The content view is set only after every required view is found, so a missing view fails
        // before anything is shown.
        setContentView(inflatedView) // Affichage de la vue principale
        // Initialisation des bases de données
        rowCounterDb = ProjectDatabase(this, 2)
        mainRowStatDb = ProjectDatabase(this, 1)
        rowStatsDb = ProjectDatabase(this, 3)
        subProjectDb = ProjectDatabase(this, 4)
        // Création des tables si non existantes
        mainRowStatDb.onCreate(mainRowStatDb.writableDatabase)
        rowStatsDb.onCreate(rowStatsDb.writableDatabase)
        // Initialisation de la variable sessionRowCount
        sessionRowCount = 0
        // Chargement des statistiques de rangées
        lifecycleScope.launch(block = MainStatsLoadCoroutine(this, this))
        // Récupération du projet associé au idProjet de l'intent
        projectId = intent.getIntExtra("PROJECT_ID", 0)
        partId = intent.getIntExtra("PART_ID", 0)
        // Récupération/insertion de la partId associée au dernier sous-projet créé
        if (partId == 0) {
            val subProjectDatabase = subProjectDb.readableDatabase
            partId = try {
                val cursor = subProjectDatabase.rawQuery(
                    "SELECT Id FROM KnitSubProject WHERE MainProjectId = " + projectId + " ORDER BY Id DESC LIMIT 1",
                    null
                )
                val lastId = if (cursor.moveToFirst()) cursor.getInt(0) else 0
                cursor.close()
                lastId
            } catch (e: Exception) {
                // A failed query counts as "no part found" and falls through to creating one.
                0
            } finally {
                // The database is closed in finally, so it is released on both the success and
                // failure paths.
                subProjectDatabase.close()
            }
            // Insertion d'un nouveau sous-projet si aucun n'est trouvé
            if (partId == 0) {
                val partIdData = ProjectNavigation("Main", projectId)
                // insert returns the new row id as a Long, which is narrowed to Int to match the
                // other ids.
                partId = subProjectDb.insert(partIdData, this).toInt()
            }
        }
        // Chargement des données du compteur
        lifecycleScope.launch(block = InitialLoadCoroutine(this, this))
        // Ecouteurs d'événements de clic pour les boutons compteur (-, Reset, +) en utilisant binding
        binding.rowMinusButton.setOnClickListener(ClickHandler(this, 2))
        // Mise à 0 du compteur de rangées
        binding.rowResetButton.setOnClickListener(ClickHandler(this, 3))
        binding.rowPlusButton.setOnClickListener(ClickHandler(this, 4))
        // Écouteur de texte changé pour le nombre de répétitions
        binding.repeatInput.addTextChangedListener(TextChangeWatcher(this, this, 0))
        // Affichage du nombre de caractères de la description
        binding.descriptionLengthText.text = "${binding.descriptionInput.length()}/1000"
        binding.descriptionInput.addTextChangedListener(TextChangeWatcher(this, this, 1))
        // Écouteur de focus changé pour la description
        binding.descriptionInput.onFocusChangeListener = FocusChangeHandler(this, 0)
        // Récupération des paramètres d'affichage du chronomètre et du second compteur
        val projectDb = ProjectDatabase(this, 0)
        // Both parts stay visible when no project row matches projectId.
        var stopwatchSettings = StopwatchSettings(true, true)
        val settingsDatabase = projectDb.readableDatabase
        val cursor = settingsDatabase.rawQuery(
            "SELECT StopwatchVisible, SecondCounterVisible FROM KnitProject WHERE Id = " + projectId + " LIMIT 1",
            null
        )
        if (cursor.moveToFirst()) {
            val stopwatchIndex = cursor.getColumnIndex("StopwatchVisible")
            val secondCounterIndex = cursor.getColumnIndex("SecondCounterVisible")
            // Only a stored value of 1 counts as visible. Any other integer hides the part.
            stopwatchSettings = StopwatchSettings(
                cursor.getInt(stopwatchIndex) == 1,
                cursor.getInt(secondCounterIndex) == 1
            )
        }
        cursor.close()
        settingsDatabase.close()
        // Listeners are attached only to visible parts, so a hidden stopwatch or second counter
        // never gets handlers.
        if (stopwatchSettings.stopwatchVisible) {
            binding.stopwatchStartButton.setOnClickListener(ClickHandler(this, 8))
            binding.stopwatchPauseButton.setOnClickListener(ClickHandler(this, 9))
            binding.stopwatchResetButton.setOnClickListener(ClickHandler(this, 1))
        } else {
            // Traitons le cas où stopwatchVisible est faux
            binding.stopwatchLayout.visibility = View.GONE
        }
        if (stopwatchSettings.secondCounterVisible) {
            binding.secondPlusButton.setOnClickListener(ClickHandler(this, 5))
            binding.secondResetButton.setOnClickListener(ClickHandler(this, 6))
            binding.secondMinusButton.setOnClickListener(ClickHandler(this, 7))
        } else {
            // Traitons le cas où secondCounterVisible est faux
            binding.secondCounterLayout.visibility = View.GONE
        }
        // Ecouteur d'événements de retour vers l'affichage des projets
        binding.backButton.setOnClickListener(ClickHandler(this, 0))
    }
    override fun onPause() {
        super.onPause()
        // The stopwatch is saved as its displayed text, and only while it is running.
        if (stopwatchRunning) {
            // Mise à jour du temps du chronomètre dans la base de données
            rowCounterDb.update(counterId, totalSecond = binding.stopwatchText.text.toString(), context = this)
        }
        // Mise à jour de la base principale de rangées
        if (mainRowTotal == null) {
            val mainDatabase = mainRowStatDb.writableDatabase
            try {
                val values = ContentValues()
                values.put("RowCount", sessionRowCount)
                mainDatabase.insert("MainStatRowCount", null, values)
            } catch (e: Exception) {
                UiHelper.diplayAndLogErrorMessage(this, ErrorMessages.K_ErrorInsertMainRowStat)
            } finally {
                mainDatabase.close()
            }
            // Mise à jour de la variable globale au total de la session
            mainRowTotal = sessionRowCount
        } else {
            // With mainRowTotal = 40 and sessionRowCount = 5, RowCount becomes 45.
            val newTotal = mainRowTotal!! + sessionRowCount
            val mainDatabase = mainRowStatDb.writableDatabase
            try {
                val values = ContentValues()
                values.put("RowCount", newTotal)
                // The update branch always targets the row with Id 1, whichever row the insert
                // above created.
                mainDatabase.update("MainStatRowCount", values, "Id = 1", null)
            } catch (e: Exception) {
                UiHelper.diplayAndLogErrorMessage(this, ErrorMessages.K_ErrorUpdateMainRowStat)
            } finally {
                mainDatabase.close()
            }
            // Ajout du total de la session au compte global
            mainRowTotal = newTotal
        }
        //Mise à jour de la base de statistiques
        if (statsRowTotal == null) {
            // Insertion d'un nouvel enregistrement de statistiques dans la base de données
            val statsDatabase = rowStatsDb.writableDatabase
            try {
                val values = ContentValues()
                values.put("DateYear", dateYear)
                values.put("DateMonth", dateMonth)
                values.put("DateDay", dateDay)
                values.put("RowCount", sessionRowCount)
                // The new row is kept as today's, so the next pause updates it.
                statsId = statsDatabase.insert("RowStats", null, values).toInt()
                statsRowTotal = sessionRowCount
            } catch (e: Exception) {
                // Gestion d'erreur en cas d'échec de l'insertion
                UiHelper.diplayAndLogErrorMessage(this, ErrorMessages.K_ErrorInsertingStats)
            } finally {
                statsDatabase.close()
            }
        } else {
            // With statsRowTotal = 12 and sessionRowCount = 3, that row's RowCount becomes 15.
            val newTotal = statsRowTotal!! + sessionRowCount
            val statsDatabase = rowStatsDb.writableDatabase
            try {
                val values = ContentValues()
                values.put("RowCount", newTotal)
                statsDatabase.update("RowStats", values, "Id = " + statsId, null)
            } catch (e: Exception) {
                // Gestion d'erreur en cas d'échec de la mise à jour
                UiHelper.diplayAndLogErrorMessage(this, ErrorMessages.K_ErrorUpdatingStats)
            } finally {
                statsDatabase.close()
            }
            statsRowTotal = newTotal
        }
        // The session's rows are now in both totals, so the next pause adds only the rows after it.
        sessionRowCount = 0
    }
}
