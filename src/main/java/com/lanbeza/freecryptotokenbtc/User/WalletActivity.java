/*
 * Runs the wallet screen, which has two tabs. The info tab shows the payout destinations: a
 * Coinbase email, an LTC address and a FaucetPay email. The withdraw tab redeems the whole ECoin
 * balance. onCreate reads the user's details from the launching intent and the saved destinations
 * from PreferenceStore, showing a placeholder text when a stored value fails its format check.
 * Click handlers swap stacked layouts inside each tab and record the depth in the state ints.
 * onBackPressed uses that depth to unwind one layer at a time, then finishes with a withdrawResult
 * extra. Address updates and withdrawals are asynchronous Retrofit calls whose callbacks restore
 * the content layout and write the server's values back to the fields, the views and the
 * preferences.
 */
package com.lanbeza.freecryptotokenbtc.User;

import storage.PreferenceStore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbeza.freecryptotokenbtc.R;
import com.lanbeza.freecryptotokenbtc.Rest.Response.CoinResponse;
import com.lanbeza.freecryptotokenbtc.Rest.Response.WithdrawResponse;
import com.lanbeza.freecryptotokenbtc.Rest.RestClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WalletActivity extends AppCompatActivity {

    /**
     * Rebuilt on every address update or send click, so it holds no state that outlives a single
     * request.
     */
    public RestClient restClient;

    // 0 = Coinbase, 1 = LTC Address, 2 = FaucetPay
    public int addressType = 0;
    // 0 = Main container, 1 = Update wallet container
    public int updateAddressState = 0;
    // Withdraw option taken from the pressed button's tag
    public int withdrawMethod = 0;
    // 0 = Main withdraw container, 1 = Withdraw Summary Container
    public int withdrawSummaryState = 0;
    /**
     * Returned to the caller in the "withdrawResult" extra. It stays "0-0" unless a withdrawal
     * succeeds, and then becomes "1-<paid>-<balance>": paid 10000 with 500 left gives
     * "1-10000-500".
     */
    public String withdrawResult;
    /**
     * While true, onBackPressed does nothing, so the user cannot leave during a request. Only
     * showProgressLayout sets it, and showContentLayout clears it.
     */
    public boolean isLoading;
    public String userEmail;
    /**
     * Kept as the string received from the intent or the server. onWithdrawClick parses it as an
     * int, so it must hold a plain integer.
     */
    public String tokenBalance;
    public String userId;
    /**
     * Falls back to the user's email on first launch, when no "wallet" preference exists yet.
     */
    public String coinbaseAddress;
    public String ltcAddress;
    public String faucetpayEmail;
    // true while the info tab is shown, false while the withdraw tab is shown
    public boolean isInfoMode;

    /**
     * Window features must be requested before setContentView, which is why the title and
     * fullscreen flags come first.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_wallet);

        // getSupportActionBar can return null when the theme has no action bar; the catch keeps
        // that case from ending onCreate.
        try {
            this.getSupportActionBar().hide();
        } catch (NullPointerException ignored) {
        }

        // Tab switching relies on this flag, so it starts true and the first showRedeemLayout call
        // is not ignored.
        isInfoMode = true;
        isLoading = false;
        ltcAddress = "No LTC address";
        withdrawResult = "0-0";
        Bundle bundle = getIntent().getExtras();
        // The intent must carry the extras "email", "tokens", "referral_code" and "user_id"; the
        // fields below read them directly.
        userEmail = bundle.getString("email");

        tokenBalance = bundle.getString("tokens");
        String referralCode = bundle.getString("referral_code");
        userId = bundle.getString("user_id");

        // putString takes the value before the key, so this saves the email under "wallet" and
        // later reads come back through the same key.
        if (!PreferenceStore.hasString(this, "wallet")) {
            PreferenceStore.putString(this, userEmail, "wallet");
            coinbaseAddress = userEmail;
        } else {
            coinbaseAddress = PreferenceStore.getString(this, "wallet");
        }


        if (!PreferenceStore.hasString(this, "wallet_address")) {
            Log.d("MAIN", "Wallet: No LTC wallet added, writing...");
            PreferenceStore.putString(this, "No LTC address", "wallet_address");
        } else {
            String tmpLTC = PreferenceStore.getString(this, "wallet_address");
            Pattern pattern = Pattern.compile("^[LM3][a-km-zA-HJ-NP-Z1-9]{26,33}$");
            Matcher matcher = pattern.matcher(tmpLTC);
            if(matcher.matches()){
                ltcAddress = tmpLTC;
            }
        }

        if (!PreferenceStore.hasString(this, "wallet_faucetpay")) {
            Log.d("MAIN", "Wallet: No Faucetpay wallet added, writing...");
            PreferenceStore.putString(this, "FaucetPay email empty", "wallet_faucetpay");
            faucetpayEmail = "FaucetPay email empty";
        } else {
            String tmpFp = PreferenceStore.getString(this, "wallet_faucetpay");
            faucetpayEmail = !tmpFp.contains("@") || !tmpFp.contains(".") ? "FaucetPay email empty" : tmpFp;
        }

        TextView txtEmail = findViewById(R.id.walletEmail);
        TextView txtRefcode = findViewById(R.id.walletRefererCode);
        TextView txtCoinbaseAddress = findViewById(R.id.wallet_info_actualCoinbaseAddress);
        TextView txtLTCAddress = findViewById(R.id.wallet_info_actualLTCAddress);
        TextView txtFPAddress = findViewById(R.id.wallet_info_actualFPAddress);
        TextView txtUpdateAddressActualWallet = findViewById(R.id.wallet_info_update_address_ActualAddress);

        txtEmail.setText(userEmail);
        txtRefcode.setText("Referral code: " + referralCode);
        txtCoinbaseAddress.setText(coinbaseAddress);
        txtUpdateAddressActualWallet.setText(coinbaseAddress);
        txtFPAddress.setText(faucetpayEmail);
        txtLTCAddress.setText(ltcAddress);

        setTokensText(tokenBalance);
        setTitle(R.string.wallet_title);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    public void showInfoLayout(View sender) {
        // Returns early when already on the info tab, because updateTabButtons flips isInfoMode
        // and a second flip would leave the flag opposite to the visible layout.
        if (isInfoMode) return;

        updateTabButtons();
        findViewById(R.id.wallet_withdraw_MainLayout).setVisibility(View.GONE);
        findViewById(R.id.wallet_info_MainLayout).setVisibility(View.VISIBLE);
    }

    public void showRedeemLayout(View sender) {
        // Same guard as showInfoLayout, mirrored for the withdraw tab.
        if (!isInfoMode) return;

        updateTabButtons();
        findViewById(R.id.wallet_info_MainLayout).setVisibility(View.GONE);
        findViewById(R.id.wallet_withdraw_MainLayout).setVisibility(View.VISIBLE);
    }

    public final void updateTabButtons() {
        Button infoBtn = findViewById(R.id.walletInfoBtn);
        Button redeemBtn = findViewById(R.id.walletRedeemBtn);

        // The flip happens before the colouring, so the tab being opened gets the primary colour.
        // Call it exactly once per real tab change.
        isInfoMode = !isInfoMode;
        if (isInfoMode) {
            infoBtn.setTextColor(getColor(R.color.colorWhite));
            infoBtn.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorPrimary)));
            redeemBtn.setTextColor(getColor(R.color.colorBlack));
            redeemBtn.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorDefaultBackground)));
        } else {
            redeemBtn.setTextColor(getColor(R.color.colorWhite));
            redeemBtn.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorPrimary)));
            infoBtn.setTextColor(getColor(R.color.colorBlack));
            infoBtn.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorDefaultBackground)));
        }
    }

    @Override
    public final void onBackPressed() {
        // Back is ignored while a request is in flight, because the callback will swap the layouts
        // itself.
        if(isLoading) return;

        // Set only when no inner layer is open, which is the one case where the activity finishes.
        boolean hasNoStackedLayer = false;
        if(!isInfoMode) {
            // A state of 1 covers both the summary and the result layout, so back from either
            // returns to the withdraw main content.
            if(withdrawSummaryState > 0) {
                this.showWithdrawMainLayout();
                withdrawSummaryState = 0;
            } else {
                // Passing null works because showInfoLayout never reads its sender.
                showInfoLayout(null);
            }
        } else {
            if(updateAddressState > 0) {
                this.showWalletInfoLayout();
                updateAddressState = 0;
            } else {
                hasNoStackedLayer = true;
            }
        }

        // The caller always receives RESULT_OK with the current withdrawResult, which is still
        // "0-0" when nothing was withdrawn.
        if(hasNoStackedLayer) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("withdrawResult", withdrawResult);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Finishes without setResult, so leaving by the up arrow sends back no withdrawResult extra.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }

    public void onWithdrawClick(View sender) {
        // The button tag must be a numeric string from 0 to 3. The method is stored before the
        // balance check, so it changes even when the minimum is not met.
        this.withdrawMethod = Integer.parseInt(sender.getTag().toString());
        // With a balance of 9999 only the toast is shown; 10000 or more goes on to the summary.
        if(Integer.parseInt(tokenBalance) < 10000) {
            Toast.makeText(this, "Minimum to redeem is 10000 ECoins!", Toast.LENGTH_LONG).show();
            return;
        }

        // Tag mapping: 0 is BTC to the Coinbase address, 1 is LTC to the Coinbase address, 2 is
        // BTC to the FaucetPay email, and 3 is LTC to the FaucetPay email.
        String wallet = coinbaseAddress;
        String actualTokenBalance = tokenBalance;
        String paymentCoin = "BTC";
        String paymentMethod = "COINBASE";

        //0 = Coinbase BTC, 1 = Coinbase LTC, 2 = FaucetPay BTC, 3 = FaucetPay LTC
        if (withdrawMethod > 1) {
            wallet = faucetpayEmail;
            paymentMethod = "FAUCETPAY";
        }
        // The coin is chosen separately from the destination, so methods 1 and 3 both switch to
        // LTC while keeping the wallet picked above.
        if(withdrawMethod == 1  || withdrawMethod == 3) {
            paymentCoin = "LTC";
        }

        // The summary always states the whole current balance, because the withdraw request sends
        // no amount, only the email and the method.
        String htmlText = "<font color=#6200ee>" + actualTokenBalance + " ECoins</font><font color=#000000> will be converted to " + paymentCoin + " and sent to </font><font color=#6200ee>" + wallet + "</font><font color=#000000> via " + paymentMethod + "</font>";
        TextView tw = findViewById(R.id.wallet_withdraw_summary_ECoinsConvertedText);
        tw.setText(Html.fromHtml(htmlText));

        showWithdrawSummaryLayout();
    }

    /**
     * UI
     */

    public final void setTokensText(String tokens) {
        // The balance is shown in two views, the top bar and the info tab, and both must be
        // updated together.
        String txt = tokens + " ECoins";
        @SuppressLint("CutPasteId") TextView bar = findViewById(R.id.walletTokens);
        @SuppressLint("CutPasteId") TextView info = findViewById(R.id.walletTextViewTokens);
        bar.setText(txt);
        info.setText(txt);
    }

    public final void showContentLayout() {
        // Clearing isLoading here is what lets back presses work again after any request ends.
        isLoading = false;
        findViewById(R.id.layoutWalletProgressBar).setVisibility(View.GONE);
        findViewById(R.id.layoutWalletContent).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutWalletBottomButtons).setVisibility(View.VISIBLE);
    }

    public final void showProgressLayout(String text) {
        Log.d("WALLET", "Showing 'Progress Layout'");
        // Set before the layouts are hidden, so a back press that lands in between is already
        // ignored.
        isLoading = true;
        findViewById(R.id.layoutWalletContent).setVisibility(View.GONE);
        findViewById(R.id.layoutWalletBottomButtons).setVisibility(View.GONE);
        TextView bar = findViewById(R.id.walletProgressText);
        bar.setText(text);
        findViewById(R.id.layoutWalletProgressBar).setVisibility(View.VISIBLE);
    }

    public final void showWalletInfoLayout() {
        Log.d("WALLET", "Showing 'Update Main Content Layout'");
        findViewById(R.id.wallet_info_update_address_MainLayout).setVisibility(View.GONE);
        findViewById(R.id.wallet_info_MainContent).setVisibility(View.VISIBLE);
    }

    public final void showUpdateAddressLayout() {
        Log.d("WALLET", "Showing 'Update Address Layout'");
        // Marks one open layer on the info tab, which onBackPressed unwinds through
        // showWalletInfoLayout.
        updateAddressState = 1;
        findViewById(R.id.wallet_info_MainContent).setVisibility(View.GONE);
        findViewById(R.id.wallet_info_update_address_MainLayout).setVisibility(View.VISIBLE);
    }

    public final void showWithdrawMainLayout() {
        Log.d("WALLET", "Showing 'Withdraw Main Content Layout'");
        findViewById(R.id.wallet_withdraw_summary_MainLayout).setVisibility(View.GONE);
        findViewById(R.id.wallet_withdraw_result_MainLayout).setVisibility(View.GONE);
        findViewById(R.id.wallet_withdraw_main_content).setVisibility(View.VISIBLE);
    }

    public final void showWithdrawSummaryLayout() {
        Log.d("WALLET", "Showing 'Withdraw Summary Layout'");
        // Marks one open layer on the withdraw tab; the send callback reuses this value for the
        // result layout.
        withdrawSummaryState = 1;
        findViewById(R.id.wallet_withdraw_result_MainLayout).setVisibility(View.GONE);
        findViewById(R.id.wallet_withdraw_main_content).setVisibility(View.GONE);
        findViewById(R.id.wallet_withdraw_summary_MainLayout).setVisibility(View.VISIBLE);
    }

    /**
     * UI Handlers
     */

    public void onCancelClick(View v) {
        showWithdrawMainLayout();
    }

    public void onChangeWalletAddressClick(View v) {
        // The tag must be "0", "1" or "2", which indexes the three arrays below and selects the
        // branch in onUpdateWalletBtnClick; any other value goes out of the arrays' bounds.
        addressType = Integer.parseInt(v.getTag().toString());
        String[] sectionTitles = new String[]{"Update COINBASE Address", "Update LTC Address", "Update FaucetPay Email"};
        String[] placeholders = new String[]{"Enter your coinbase email", "Enter your LTC address", "Enter your faucetpay email"};
        // The array order must match the addressType meanings declared on the field.
        String[] wallets = new String[]{coinbaseAddress, ltcAddress, faucetpayEmail};

        TextView title = findViewById(R.id.wallet_info_update_address_Title);
        TextView walletAddress = findViewById(R.id.wallet_info_update_address_ActualAddress);
        EditText input = findViewById(R.id.wallet_info_update_address_AddressEditText);
        title.setText(sectionTitles[addressType]);
        walletAddress.setText(wallets[addressType]);
        input.setText("");
        input.setHint(placeholders[addressType]);
        // An LTC address uses a plain text keyboard, while both email destinations get the email
        // keyboard.
        if(addressType == 1) {
            input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        showUpdateAddressLayout();
    }

    public void onUpdateWalletBtnClick(View v) {
        EditText inputAddress = findViewById(R.id.wallet_info_update_address_AddressEditText);
        String address = inputAddress.getText().toString();
        // Only space characters are removed; other whitespace stays and can fail the checks below.
        address = address.replace(" ", "");
        restClient = new Retrofit.Builder().baseUrl(RestClient.baseUrl("https://api.rewards.example/api/btc/")).addConverterFactory(GsonConverterFactory.create()).build().create(RestClient.class);
        Call<CoinResponse> call;
        // Validation runs before showProgressLayout, so rejected input only raises a toast and
        // never enters the loading state.
        if (addressType == 1) {
            Pattern pattern = Pattern.compile("^[LM3][a-km-zA-HJ-NP-Z1-9]{26,33}$");
            Matcher matcher = pattern.matcher(address);
            if (!matcher.matches()) {
                Toast.makeText(this, R.string.wallet_enter_valid_ltc_address, Toast.LENGTH_LONG).show();
                return;
            }

            // The LTC and Coinbase endpoints identify the user by email, while the FaucetPay
            // endpoint below takes the user id.
            call = restClient.setWithdrawLTCAddress(userEmail, address, "LTC");
        } else if(addressType == 2) {
            if (!address.contains("@") || !address.contains(".")) {
                Toast.makeText(this, R.string.wallet_enter_valid_email, Toast.LENGTH_LONG).show();
                return;
            }

            call = restClient.setWithdrawFaucetpayEmail(userId, address);
        } else {
            if (!address.contains("@") || !address.contains(".")) {
                Toast.makeText(this, R.string.wallet_enter_valid_email, Toast.LENGTH_LONG).show();
                return;
            }

            call = restClient.setWithdrawCoinbaseEmail(userEmail, address);
        }

        // From here until a callback runs, isLoading blocks back presses.
        showProgressLayout(getString(R.string.wallet_updating_address));
        call.enqueue(new Callback<CoinResponse>() {
            @Override
            public void onResponse(Call<CoinResponse> call, Response<CoinResponse> response) {
                // Any HTTP-successful reply closes the update layer by resetting
                // updateAddressState. Transport or HTTP errors go to showConnectionError instead,
                // which reopens the update layer so the user can retry.
                if (response.isSuccessful()) {
                    CoinResponse resp = response.body();
                    showContentLayout();
                    updateAddressState = 0;
                    if (resp == null) {
                        Toast.makeText(WalletActivity.this, R.string.toast_connection_error_two, Toast.LENGTH_LONG).show();
                        showWalletInfoLayout();
                    } else if (resp.getStatus().equals("404") || resp.getStatus().equals("401")) {
                        Toast.makeText(WalletActivity.this, resp.getMessage(), Toast.LENGTH_LONG).show();
                        showWalletInfoLayout();
                    } else {
                        final String COINBASE = "wallet";
                        final String LTC = "wallet_address";
                        final String FAUCETPAY = "wallet_faucetpay";
                        String type;
                        // The value saved and shown is the one the server returns from getCoin,
                        // not the text the user typed.
                        final String address = resp.getCoin();
                        switch(addressType) {
                            case 2:
                                type = FAUCETPAY;
                                faucetpayEmail = address;
                                break;
                            case 1:
                                type = LTC;
                                ltcAddress = address;
                                break;
                            default:
                                type = COINBASE;
                                coinbaseAddress = address;
                        }
                        // Uses the same preference keys that onCreate reads, so the new
                        // destination is loaded on the next launch.
                        PreferenceStore.putString(WalletActivity.this, address, type);
                        Toast.makeText(WalletActivity.this, resp.getMessage(), Toast.LENGTH_LONG).show();
                        TextView walletAddress = findViewById(R.id.wallet_info_update_address_ActualAddress);

                        // Both the update layer's current-address view and the matching info-tab
                        // view are refreshed, so they agree when the layer closes.
                        switch(addressType) {
                            case 2:
                                walletAddress.setText(faucetpayEmail);
                                TextView fpRawAddress = findViewById(R.id.wallet_info_actualFPAddress);
                                fpRawAddress.setText(faucetpayEmail);
                                break;
                            case 1:
                                walletAddress.setText(ltcAddress);
                                TextView ltcRawAddress = findViewById(R.id.wallet_info_actualLTCAddress);
                                ltcRawAddress.setText(ltcAddress);
                                break;
                            default:
                                walletAddress.setText(coinbaseAddress);
                                TextView walletRawAddress = findViewById(R.id.wallet_info_actualCoinbaseAddress);
                                walletRawAddress.setText(coinbaseAddress);
                        }
                        showWalletInfoLayout();
                    }
                } else {
                    showConnectionError(WalletActivity.this, false);
                }
            }

            @Override
            public void onFailure(Call<CoinResponse> call, Throwable t) {
                showConnectionError(WalletActivity.this, false);
            }
        });
    }

    public void onSendClick(View v) {
        restClient = new Retrofit.Builder().baseUrl(RestClient.baseUrl("https://api.rewards.example/api/btc/")).addConverterFactory(GsonConverterFactory.create()).build().create(RestClient.class);
        // The method goes as a string ("0" to "3"); the server picks the amount and destination
        // from its own records.
        Call<WithdrawResponse> call = restClient.withdraw(userEmail, String.valueOf(withdrawMethod));

        showProgressLayout(getString(R.string.wallet_withdraw_sending));
        call.enqueue(new Callback<WithdrawResponse>() {
            @Override
            public void onResponse(Call<WithdrawResponse> call, Response<WithdrawResponse> response) {
                if (response.isSuccessful()) {
                    WithdrawResponse resp = response.body();
                    showContentLayout();
                    // With an empty body the user stays on the summary, so Send can be pressed
                    // again.
                    if (resp == null) {
                        Toast.makeText(WalletActivity.this, R.string.toast_connection_error, Toast.LENGTH_LONG).show();
                        showWithdrawSummaryLayout();
                    } else if (resp.getStatus().equals("404") || resp.getStatus().equals("401")) {
                        String message = resp.getMessage();
                        showWithdrawMainLayout();
                        Toast.makeText(WalletActivity.this, message, Toast.LENGTH_LONG).show();
                    } else {
                        TextView resultTitle = findViewById(R.id.wallet_withdraw_result_Title);
                        TextView resultDesc = findViewById(R.id.wallet_withdraw_result_ContentText);
                        String title = "SUCCESS! " + (new String(Character.toChars(129297)));

                        // A success value of "0" or "2" is shown as a failure in the danger
                        // colour, and the balance and withdrawResult stay unchanged. Any other
                        // value records the payout and takes the new balance from the server.
                        if (resp.getSuccess().equals("0") || resp.getSuccess().equals("2")) {
                            resultTitle.setTextColor(ColorStateList.valueOf(getColor(R.color.colorDanger)));
                            title = "FAIL!";
                        } else {
                            withdrawResult = "1-" + resp.getTokens_paid() + "-" + resp.getTokens_balance();
                            tokenBalance = resp.getTokens_balance();
                            setTokensText(tokenBalance);
                        }

                        resultTitle.setText(title);
                        resultDesc.setText(resp.getMessage());

                        Log.d("WALLET", "Showing 'Withdraw Result Layout'");
                        // The result layout is shown inline rather than through a helper. Setting
                        // the state to 1 makes back return to the main withdraw content.
                        withdrawSummaryState = 1;
                        isLoading = false;
                        findViewById(R.id.wallet_withdraw_summary_MainLayout).setVisibility(View.GONE);
                        findViewById(R.id.wallet_withdraw_main_content).setVisibility(View.GONE);
                        findViewById(R.id.wallet_withdraw_result_MainLayout).setVisibility(View.VISIBLE);
                    }
                } else {
                    showConnectionError(WalletActivity.this, true);
                }
            }

            @Override
            public void onFailure(Call<WithdrawResponse> call, Throwable t) {
                showConnectionError(WalletActivity.this, true);
            }
        });
    }

    public void onDoneWithdrawResultClick(View v) {
        showWithdrawMainLayout();
    }

    /**
     * Static and given the activity explicitly, so both anonymous callbacks can call it. It clears
     * the loading state first, then reopens the layer the request came from: the summary for a
     * withdrawal, or the update form for an address change.
     */
    public static void showConnectionError(WalletActivity activity, boolean fromWithdraw) {
        Toast.makeText(activity, R.string.toast_connection_error, Toast.LENGTH_LONG).show();
        activity.showContentLayout();
        if (fromWithdraw) {
            activity.showWithdrawSummaryLayout();
        } else {
            activity.showUpdateAddressLayout();
        }
    }

}
