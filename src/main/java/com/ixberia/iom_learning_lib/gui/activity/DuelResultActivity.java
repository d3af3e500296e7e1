/*
 * Shows the outcome of one duel challenge. It reloads the challenge by id from PersistenceService,
 * works out how many rounds each side won, and fills a round list with the newest round first plus
 * two player headers. When the challenge already stores both win totals, those totals and its full
 * round list are used. Otherwise the wins are counted from the per-round correct counts.
 * DuelHelper.isCurrentUserChallenged decides which player goes on the right, the "Two" side: the
 * challenged player when it is true, the challenger otherwise. The id is written back in
 * onSaveInstanceState so a recreated activity reloads the same challenge.
 */
package com.ixberia.iom_learning_lib.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixberia.android_base_lib.gui.util.BundleHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.R2;
import com.ixberia.iom_learning_lib.gui.adapter.DuelResultAdapter;
import com.ixberia.iom_learning_lib.gui.misc.CustomDividerItemDecoration;
import com.ixberia.iom_learning_lib.model.duel.DuelChallenge;
import com.ixberia.iom_learning_lib.model.duel.DuelRound;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;
import com.ixberia.iom_learning_lib.util.DuelHelper;
import com.ixberia.iom_learning_lib.util.ImageLoader;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class DuelResultActivity extends TrainingDependentActivity {

    /**
     * Key for the challenge id in both the launch intent and the saved state; startActivity,
     * onCreate and onSaveInstanceState must use the same key.
     */
    private static final String KEY_DUEL_CHALLENGE_ID = "KEY_DUEL_CHALLENGE_ID";

    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R2.id.profileImageOne)
    ImageView profileImageOne;

    @BindView(R2.id.profileImageTwo)
    ImageView profileImageTwo;

    @BindView(R2.id.namePlayerOneFirst)
    TextView namePlayerOneFirst;

    @BindView(R2.id.namePlayerOneSecond)
    TextView namePlayerOneSecond;

    @BindView(R2.id.namePlayerTwoFirst)
    TextView namePlayerTwoFirst;

    @BindView(R2.id.namePlayerTwoSecond)
    TextView namePlayerTwoSecond;

    @BindView(R2.id.badgeLeft)
    TextView badgeLeft;

    @BindView(R2.id.badgeRight)
    TextView badgeRight;

    /**
     * Loaded in onCreate; when the lookup returns null the activity finishes before any view is
     * filled.
     */
    private DuelChallenge duelChallenge;

    private DuelResultAdapter adapter;

    /**
     * Kept after onCreate only so that onSaveInstanceState can write the id back for recreation.
     */
    private long challengeId;

    /**
     * Startet eine neue Instanz von DuelResultActivity
     * @param context {@link Context}
     * @param duelChallenge {@link DuelChallenge}
     */
    public static void startActivity(Context context, DuelChallenge duelChallenge){
        // Only the id is passed, so the screen shows what is stored at the time it opens;
        // duelChallenge must not be null because getId is called on it.
        Intent intent = new Intent(context, DuelResultActivity.class);
        intent.putExtra(KEY_DUEL_CHALLENGE_ID, duelChallenge.getId());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.setActivityName("DuelResult", this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both the saved state and the intent carry the id under KEY_DUEL_CHALLENGE_ID, so the
        // same read works on a first start and after recreation; a missing key makes getLong
        // return 0.
        Bundle extras = BundleHelper.getSavedStateOrExtrasFromIntent(this, savedInstanceState);
        challengeId = extras.getLong(KEY_DUEL_CHALLENGE_ID);
        duelChallenge = PersistenceService.getInstance().getDuelChallenge(challengeId);

        // A challenge that is no longer stored ends the screen, and the return keeps the code
        // below from using a null challenge.
        if(duelChallenge == null){
            finish();
            return;
        }

        // This flag picks which player's wins, picture and name go on the right-hand side and
        // which on the left.
        boolean isCurrentUserChallenged = DuelHelper.isCurrentUserChallenged(duelChallenge);

        int badgeRightResult;
        int badgeLeftResult;
        List<DuelRound> roundList;

        // The stored totals are used only when both are present; if either is null, the wins are
        // recounted from the rounds.
        if(duelChallenge.getChallengedRoundsWon() != null && duelChallenge.getChallengerRoundsWon() != null){
            roundList = duelChallenge.getRounds();
            if(isCurrentUserChallenged){
                badgeRightResult = duelChallenge.getChallengedRoundsWon();
                badgeLeftResult = duelChallenge.getChallengerRoundsWon();

            }else{
                badgeRightResult = duelChallenge.getChallengerRoundsWon();
                badgeLeftResult = duelChallenge.getChallengedRoundsWon();

            }
        }else{
            // Fallback path: a fresh list collects only rounds that at least one player has
            // played, and both badges start at 0.
            roundList = new LinkedList<>();
            badgeLeftResult = 0;
            badgeRightResult = 0;

            if(duelChallenge.getRounds() != null) {
                for (DuelRound round : duelChallenge.getRounds()) {
                    boolean challengedFinished = round.getCorrectCountChallenged() != null;
                    boolean challengerFinished = round.getCorrectCountChallenger() != null;

                    if (!(challengedFinished || challengerFinished)) {
                        // Die aktuelle Runde kann nicht mitgezählt werden, da keiner von beiden diese Runde gespielt hat
                        continue;
                    }

                    roundList.add(round);

                    // A round is scored only when both players have a count; a round only one side
                    // played is listed but not scored. Example: challenged 5 and challenger 3
                    // gives result 2, a win for the challenged side.
                    if(challengedFinished && challengerFinished){
                        // Wir wissen hier, dass beide Parteien gespielt haben
                        int result = round.getCorrectCountChallenged() - round.getCorrectCountChallenger();

                        // A positive result is a win for the challenged player and a negative one
                        // for the challenger; a result of 0 is a draw and raises neither badge.
                        if(result > 0){
                            if(!isCurrentUserChallenged) badgeLeftResult ++;
                            else badgeRightResult ++;

                        }else if(result < 0){
                            if(isCurrentUserChallenged) badgeLeftResult ++;
                            else badgeRightResult ++;
                        }
                    }
                }
            }
        }

        // The negated compareTo sorts by id in descending order, so the highest id comes first;
        // every listed round must have a non-null id.
        Collections.sort(roundList, new Comparator<DuelRound>() {
            @Override
            public int compare(DuelRound round1, DuelRound round2) {
                return -round1.getId().compareTo(round2.getId());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The adapter receives the flag so it can tell whose score is whose, then the positive
        // color and the negative color, in that order.
        adapter = new DuelResultAdapter(roundList, isCurrentUserChallenged,
                ResourcesCompat.getColor(getResources(), R.color.positiveColor, getTheme()),
                ResourcesCompat.getColor(getResources(), R.color.negativeColor, getTheme()));

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // The badges show the plain counts; the left badge belongs to the opponent of the
        // right-hand player.
        badgeLeft.setText(String.valueOf(badgeLeftResult));
        badgeRight.setText(String.valueOf(badgeRightResult));

        // The same flag as for the badges keeps each name and picture on the side of its win
        // count.
        if (isCurrentUserChallenged){
            loadProfileImage(duelChallenge.getChallenged(), profileImageTwo);
            namePlayerTwoFirst.setText(duelChallenge.getChallenged().getFirstName());
            namePlayerTwoSecond.setText(duelChallenge.getChallenged().getLastName());

            loadProfileImage(duelChallenge.getChallenger(), profileImageOne);
            namePlayerOneFirst.setText(duelChallenge.getChallenger().getFirstName());
            namePlayerOneSecond.setText(duelChallenge.getChallenger().getLastName());

        }else{
            loadProfileImage(duelChallenge.getChallenger(), profileImageTwo);
            namePlayerTwoFirst.setText(duelChallenge.getChallenger().getFirstName());
            namePlayerTwoSecond.setText(duelChallenge.getChallenger().getLastName());

            loadProfileImage(duelChallenge.getChallenged(), profileImageOne);
            namePlayerOneFirst.setText(duelChallenge.getChallenged().getFirstName());
            namePlayerOneSecond.setText(duelChallenge.getChallenged().getLastName());

        }
    }

    @Override
    protected int getRootLayout() {
        return R.layout.activity_duel_result;
    }

    /**
     * When the user has no image, the ImageView keeps whatever the layout shows.
     */
    private void loadProfileImage(User user, ImageView imageView){
        if(user.getImage() != null){
            ImageLoader.loadImage(user.getImage(), imageView, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the id under the key that onCreate reads back through BundleHelper.
        outState.putLong(KEY_DUEL_CHALLENGE_ID, challengeId);
        super.onSaveInstanceState(outState);
    }
}
