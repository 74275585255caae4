/*
 * Shows the saved multiplayer servers as a searchable list with a detail panel, pings each entry,
 * and lets the user add, edit, delete and join servers. reloadServers reads the list from disk
 * into servers, starts a ping for each valid address and calls rebuildServerList, which filters
 * that list into cards. Each draw ticks the pinger and copies results from separate ping copies
 * back onto the stored entries. Add, edit and delete each load a fresh ServerList, change it, save
 * it and then reload everything, so the in-memory list is never edited in place. Selection,
 * pending edit or delete targets and double-click tracking are shared fields reset on each reload.
 */
package io.github.ralvalix.remake.gui.screen.multiplayer;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.screen.JelloBrowserScreen;
import io.github.ralvalix.remake.gui.framework.widget.Alert;
import io.github.ralvalix.remake.gui.framework.widget.Dropdown;
import io.github.ralvalix.remake.gui.framework.widget.TextButton;
import io.github.ralvalix.remake.gui.framework.widget.TextField;
import io.github.ralvalix.remake.gui.framework.widget.VerticalScrollBar;
import io.github.ralvalix.remake.gui.framework.widget.internal.AlertComponent;
import io.github.ralvalix.remake.gui.framework.widget.internal.ComponentType;
import io.github.ralvalix.remake.util.math.anim.AnimationUtils;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.math.vec.VecUtils;
import io.github.ralvalix.remake.util.render.font.FontUtils;
import io.github.ralvalix.remake.util.system.io.audio.SoundUtils;
import io.github.ralvalix.remake.util.viaversion.ViaInstance;
import io.github.ralvalix.remake.util.viaversion.ViaProtocols;
import io.github.ralvalix.remake.util.viaversion.ViaServerAddress;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.SharedConstants;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.client.multiplayer.ServerStatusPinger;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.server.network.EventLoopGroupHolder;

import org.lwjgl.glfw.GLFW;

public class MultiplayerScreen extends JelloBrowserScreen {
	private final List<ServerData> servers = new ArrayList<>();
	private final List<ServerData> filteredServers = new ArrayList<>();
	private final Alert addServerAlert;
	private final Alert editServerAlert;
	private final Alert deleteServerAlert;
	private final ServerStatusPinger serverPinger = new ServerStatusPinger();
	private final ServerIconTextureCache serverIcons = new ServerIconTextureCache();
	/**
	 * Maps each stored entry to the separate copy actually being pinged; identity keys keep two
	 * entries with equal contents apart.
	 */
	private final Map<ServerData, ServerData> pingMirrors = new IdentityHashMap<>();

	private ServerDetailPanel detail;
	private ServerData pendingEditServer;
	private ServerData pendingDeleteServer;
	private ServerData selectedServer;
	private ServerData lastClickedServer;
	/**
	 * System.nanoTime of the last left click on a card, paired with lastClickedServer to detect a
	 * double click.
	 */
	private long lastServerClickNanos;
	private TextField searchBox;
	private Dropdown versionButton;
	private String serverFilter = "";

	public MultiplayerScreen() {
		super("Multiplayer");
		int screenW = client.getWindow().getScreenWidth();
		// The detail panel takes the right-pane share of the screen width minus the title offset,
		// and the height left after 119 pixels and that offset.
		int detailW = (int) (screenW * rightPaneRatio) - TITLE_OFFSET;
		int detailH = client.getWindow().getScreenHeight() - 119 - TITLE_OFFSET;
		detail = new ServerDetailPanel(this, "detail", 0, 0, detailW, detailH, serverIcons);
		initBrowserLayout(detail);
		detail.setScreen(this);

		// The browser layout may add a back button; this screen removes it when one is present.
		GuiComponent backButton = getChildByName("back");
		if (backButton != null)
			removeChild(backButton);

		int buttonWidth = 90;
		int buttonHeight = 30;
		int buttonStartX = screenW - buttonWidth - 30;
		int buttonY = 43;

		TextButton addButton = new TextButton(this, "add", buttonStartX, buttonY, buttonWidth, buttonHeight, ColorHelper.DEFAULT_COLOR, "Add +", FontUtils.HELVETICA_LIGHT_25);
		addButton.onClick((component, button) -> openAddServerAlert());
		addToList(addButton);

		int searchWidth = 150;
		// The search box sits 14 pixels to the left of the Add button.
		int searchX = buttonStartX - (searchWidth + 14);
		searchBox = new TextField(this, "search", searchX, buttonY, searchWidth, 32, TextField.DEFAULT_COLORS, "", "Search...");
		searchBox.setFont(FontUtils.HELVETICA_LIGHT_18);
		searchBox.addChangeListener(field -> {
			serverFilter = field.getText() == null ? "" : field.getText();
			rebuildServerList();
		});
		addToList(searchBox);

		if (ViaInstance.VIAVERSION_EXISTS) {
			int dropdownWidth = 180;
			int dropdownX = searchX - (dropdownWidth + 14);
			// The starting index is the ordinal of the current target, which lines up because
			// viaVersionOptions lists ViaProtocols.values() in order and getByIndex reads the same
			// order.
			versionButton = new Dropdown(this, "via", dropdownX, buttonY, dropdownWidth, 30, viaVersionOptions(), ViaInstance.getTargetVersion().ordinal());
			versionButton.setDisplayPrefix("Portal: ");
			versionButton.onPress(component -> {
				ViaProtocols selected = ViaProtocols.getByIndex(versionButton.getSelectedIndex());
				ViaInstance.setTargetVersion(selected);
				// Reloading restarts every ping so results reflect the newly chosen target
				// version.
				reloadServers();
			});
			addToList(versionButton);
		}

		this.addServerAlert = createServerEditorAlert("Add Server", "Add");
		this.editServerAlert = createServerEditorAlert("Edit Server", "Save");

		this.deleteServerAlert = new Alert(this, "deleteServer",
				new AlertComponent(ComponentType.HEADER, "Delete?", 50),
				new AlertComponent(ComponentType.FIRST_LINE, "Remove this server?", 40),
				new AlertComponent(ComponentType.BUTTON, "Delete", 50));
		deleteServerAlert.setButtonColor(new ColorHelper(0xB8FF3B30, 0xFFFF3B30, 0xFFFFFFFF));

		addToList(addServerAlert);
		addToList(editServerAlert);
		addToList(deleteServerAlert);

		addServerAlert.onPress(component -> handleServerEditorResult(addServerAlert, false));
		editServerAlert.onPress(component -> handleServerEditorResult(editServerAlert, true));
		deleteServerAlert.onPress(component -> {
			// Only the Delete button acts, and only with a pending target; the target is cleared
			// before deleting so a repeated press does nothing.
			if (deleteServerAlert.getClickedButton() != null && "Delete".equals(deleteServerAlert.getClickedButton().getText()) && pendingDeleteServer != null) {
				ServerData target = pendingDeleteServer;
				pendingDeleteServer = null;
				deleteServerData(target);
			}
		});
		reloadServers();
	}

	@Override
	protected String getSubtitle() {
		return "Multiplayer";
	}

	@Override
	public void draw(float tickDelta) {
		serverPinger.tick();
		syncPingMirrors();
		updateServerEntrySlideAnimations();
		super.draw(tickDelta);
	}

	@Override
	public boolean onMouseDown(int mouseX, int mouseY, int button) {
		// A left click anywhere inside the dropdown's box, edges included, toggles it and is
		// consumed here before normal dispatch.
		if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && versionButton != null) {
			int relX = mouseX - versionButton.getAbsoluteX();
			int relY = mouseY - versionButton.getAbsoluteY();
			if (relX >= 0 && relX <= versionButton.getWidth() && relY >= 0 && relY <= versionButton.getHeight()) {
				versionButton.setExpanded(!versionButton.isExpanded());
				versionButton.requestFocus();
				return true;
			}
		}

		return super.onMouseDown(mouseX, mouseY, button);
	}

	private Alert createServerEditorAlert(String title, String confirmLabel) {
		// The alert name comes from the title, e.g. "Add Server" becomes "add-server".
		return new Alert(this, title.replace(' ', '-').toLowerCase(),
				new AlertComponent(ComponentType.HEADER, title, 50),
				new AlertComponent(ComponentType.SECOND_LINE, "Server name", 40),
				new AlertComponent(ComponentType.SECOND_LINE, "Server address", 40),
				new AlertComponent(ComponentType.DROPDOWN, "Via version", 40, serverViaVersionOptions(), 0),
				new AlertComponent(ComponentType.BUTTON, confirmLabel, 50));
	}

	/**
	 * Every field starts empty and the version dropdown falls back to Global.
	 */
	private void openAddServerAlert() {
		openAlert(addServerAlert, "", "", "");
	}

	public void editServer(ServerData server) {
		if (server == null)
			return;

		pendingEditServer = server;
		// The override label goes to the dropdown, while openAlert strips the override from the
		// address field.
		openAlert(editServerAlert, server.name, server.ip, ViaServerAddress.overrideLabel(server.ip));
	}

	private void openAlert(Alert alert, String name, String address, String serverVersion) {
		alert.setFocused(true);
		alert.setOpen(true);
		setAlertField(alert, "Server name", name == null ? "" : name);
		setAlertField(alert, "Server address", ViaServerAddress.withoutOverride(address));
		// Global is set first to give the dropdown a known value; a null or blank version also
		// ends on Global through the second call.
		alert.setDropdownValue("Via version", "Global");
		alert.setDropdownValue("Via version", serverVersion == null || serverVersion.isBlank() ? "Global" : serverVersion);
		focusAlertField(alert, "Server name");
	}

	/**
	 * Fields are found by placeholder inside the child named "modalContent"; the same placeholder
	 * strings are the keys read from the input map on confirm.
	 */
	private void setAlertField(Alert alert, String placeholder, String value) {
		for (GuiComponent child : alert.getChildren()) {
			if (!"modalContent".equals(child.getName()))
				continue;

			for (GuiComponent inner : child.getChildren()) {
				if (inner instanceof TextField field && placeholder.equals(field.getPlaceholder())) {
					field.setText(value);
					field.resetTextOffset();
				}
			}
		}
	}

	/**
	 * Stops at the first matching field, so only one field receives focus.
	 */
	private void focusAlertField(Alert alert, String placeholder) {
		for (GuiComponent child : alert.getChildren()) {
			if (!"modalContent".equals(child.getName()))
				continue;

			for (GuiComponent inner : child.getChildren()) {
				if (inner instanceof TextField field && placeholder.equals(field.getPlaceholder())) {
					field.requestFocus();
					return;
				}
			}
		}
	}

	/**
	 * Presses other than Add or Save do nothing. On an empty or invalid address, or an unknown
	 * version override, the alert is reopened with the entered values so the user can correct
	 * them.
	 */
	private void handleServerEditorResult(Alert alert, boolean edit) {
		if (alert.getClickedButton() == null)
			return;

		String clickedButton = alert.getClickedButton().getText();
		if ((!edit && !"Add".equals(clickedButton)) || (edit && !"Save".equals(clickedButton)))
			return;

		Map<String, String> inputMap = alert.getInputMap();
		String name = clean(inputMap == null ? null : inputMap.get("Server name"));
		String address = clean(inputMap == null ? null : inputMap.get("Server address"));
		String serverVersion = clean(inputMap == null ? null : inputMap.get("Via version"));
		String baseAddress = ViaServerAddress.withoutOverride(address);

		if (baseAddress.isEmpty() || !ServerAddress.isValidAddress(baseAddress)) {
			openAlert(alert, name, address, serverVersion);
			return;
		}

		if (ViaServerAddress.normalizeOverride(serverVersion) == null) {
			Client.LOGGER.warn("Invalid ViaFabric server version override: {}", serverVersion);
			openAlert(alert, name, address, serverVersion);
			return;
		}

		// The stored address carries the chosen version override along with the host.
		String storedAddress = ViaServerAddress.withOverride(address, serverVersion);

		// An edit with no pending server saves nothing.
		if (edit && pendingEditServer != null) {
			saveEditedServer(pendingEditServer, name, storedAddress);
			pendingEditServer = null;
		} else if (!edit) {
			saveNewServer(name, storedAddress);
		}
	}

	private String clean(String value) {
		return value == null ? "" : value.trim();
	}

	/**
	 * Works on a freshly loaded list rather than the in-memory one; on a failure the error is
	 * logged and the screen is not reloaded.
	 */
	private void saveNewServer(String name, String address) {
		try {
			ServerList list = new ServerList(client);
			list.load();
			list.add(new ServerData(name, address, ServerData.Type.OTHER), false);
			list.save();
			reloadServers();
		} catch (RuntimeException exception) {
			Client.LOGGER.error("Failed to add server {}", address, exception);
		}
	}

	private void saveEditedServer(ServerData original, String name, String address) {
		try {
			ServerList list = new ServerList(client);
			list.load();
			// servers was filled in disk order by reloadServers, so its index locates the same
			// entry in the freshly loaded list.
			int index = servers.indexOf(original);
			if (index < 0 || index >= list.size())
				return;

			ServerData persisted = list.get(index);
			// If the entry on disk at that index no longer has the same name and address, the file
			// changed since loading and the edit is dropped.
			if (!Objects.equals(persisted.ip, original.ip) || !Objects.equals(persisted.name, original.name)) {
				Client.LOGGER.warn("Server list changed while editing {}", original.ip);
				return;
			}

			persisted.name = name;
			persisted.ip = address;
			list.save();
			reloadServers();
		} catch (RuntimeException exception) {
			Client.LOGGER.error("Failed to edit server {}", original.ip, exception);
		}
	}

	/**
	 * Stops pings and drops mirrors and icons before reading the list again. If loading throws,
	 * servers keeps only entries added before the exception and none are pinged; selection is
	 * still cleared and the list rebuilt.
	 */
	private void reloadServers() {
		serverPinger.removeAll();
		pingMirrors.clear();
		serverIcons.clear();
		servers.clear();

		try {
			ServerList list = new ServerList(client);
			list.load();
			for (int i = 0; i < list.size(); i++)
				servers.add(list.get(i));
			pingServers();
		} catch (RuntimeException exception) {
			Client.LOGGER.error("Failed to load multiplayer servers", exception);
		}

		selectedServer = null;
		lastClickedServer = null;
		detail.showServer(null);
		rebuildServerList();
	}

	/**
	 * Entries with a null or invalid base address are skipped and never pinged.
	 */
	private void pingServers() {
		EventLoopGroupHolder eventLoopGroup = EventLoopGroupHolder.remote(client.options.useNativeTransport());
		for (ServerData server : servers) {
			if (server.ip == null || !ServerAddress.isValidAddress(ViaServerAddress.withoutOverride(server.ip)))
				continue;

			try {
				ServerData pingTarget = createPingTarget(server);
				// Success copies the result back; failure first marks the copy SUCCESSFUL or
				// INCOMPATIBLE by isPingCompatible, then copies.
				Runnable pingComplete = () -> copyPingResult(pingTarget, server);
				Runnable pingFailed = () -> {
					pingTarget.setState(isPingCompatible(server, pingTarget) ? ServerData.State.SUCCESSFUL : ServerData.State.INCOMPATIBLE);
					copyPingResult(pingTarget, server);
				};
				pingTarget.setState(ServerData.State.PINGING);
				if (pingTarget != server)
					pingMirrors.put(server, pingTarget);
				serverPinger.pingServer(pingTarget, pingComplete, pingFailed, eventLoopGroup);
				// Copies the PINGING state to the stored entry at once so the card shows a ping in
				// progress.
				copyPingResult(pingTarget, server);
			} catch (UnknownHostException exception) {
				// A host that cannot be resolved marks the stored entry UNREACHABLE.
				server.setState(ServerData.State.UNREACHABLE);
				Client.LOGGER.warn("Unable to resolve server {}", server.ip, exception);
			} catch (RuntimeException exception) {
				Client.LOGGER.warn("Failed to start server ping for {}", server.ip, exception);
			}
		}
	}

	/**
	 * Pings the entry itself when addresses carry metadata or when there is no override; otherwise
	 * pings a copy holding the bare address with the override applied to the copy.
	 */
	private ServerData createPingTarget(ServerData server) {
		String baseAddress = ViaServerAddress.withoutOverride(server.ip);
		if (ViaInstance.usesAddressMetadata() || Objects.equals(baseAddress, server.ip))
			return server;

		ServerData pingTarget = new ServerData(server.name, baseAddress, server.type());
		pingTarget.copyFrom(server);
		// The address is reassigned after copyFrom so the copy keeps the bare address whatever
		// copyFrom set.
		pingTarget.ip = baseAddress;
		ViaInstance.applyServerVersionOverride(pingTarget, server.ip);
		return pingTarget;
	}

	/**
	 * Does nothing when both are the same object, so pinging an entry directly needs no copy step.
	 */
	private void copyPingResult(ServerData source, ServerData destination) {
		if (source == destination)
			return;

		destination.status = source.status;
		destination.motd = source.motd;
		destination.players = source.players;
		destination.ping = source.ping;
		destination.protocol = source.protocol;
		destination.version = source.version;
		destination.playerList = source.playerList;
		destination.setIconBytes(source.getIconBytes());
		destination.setState(source.state());
	}

	/**
	 * A matching protocol is compatible. Otherwise, without ViaVersion it is not; with it, a
	 * server with its own portal, meaning a label other than Global or Native, or any global
	 * target other than NATIVE counts as compatible.
	 */
	private boolean isPingCompatible(ServerData storedServer, ServerData pingTarget) {
		if (pingTarget.protocol == SharedConstants.getProtocolVersion())
			return true;

		if (!ViaInstance.VIAVERSION_EXISTS)
			return false;

		String serverPortal = ViaServerAddress.overrideLabel(storedServer.ip);
		boolean serverHasPortal = !"Global".equals(serverPortal) && !"Native".equals(serverPortal);
		boolean globalPortal = ViaInstance.getTargetVersion() != ViaProtocols.NATIVE;
		return serverHasPortal || globalPortal;
	}

	/**
	 * Runs each frame, so the stored entries follow the ping copies while pings are still running.
	 */
	private void syncPingMirrors() {
		for (Map.Entry<ServerData, ServerData> entry : pingMirrors.entrySet())
			copyPingResult(entry.getValue(), entry.getKey());
	}

	private void rebuildServerList() {
		rebuildList(() -> {
			filteredServers.clear();
			// The match is a case-insensitive substring of the name or address; an empty filter
			// keeps every server.
			String filter = serverFilter.toLowerCase();
			for (ServerData server : servers) {
				String name = server.name == null ? "" : server.name.toLowerCase();
				String address = server.ip == null ? "" : server.ip.toLowerCase();
				if (!filter.isEmpty() && !name.contains(filter) && !address.contains(filter))
					continue;
				filteredServers.add(server);
			}

			// A selection hidden by the filter is cleared along with the detail panel.
			if (selectedServer != null && !filteredServers.contains(selectedServer)) {
				selectedServer = null;
				lastClickedServer = null;
				detail.showServer(null);
			}

			int padding = getTitleOffset();
			int cardHeight = 100;
			for (int i = 0; i < filteredServers.size(); i++) {
				ServerData server = filteredServers.get(i);
				// Cards stack with half the title offset between them; with an offset of 30, card
				// 2 starts at (100 + 15) × 2 = 230.
				ServerListEntry entry = new ServerListEntry(listPanel, "server" + i, padding,
						(cardHeight + padding / 2) * i, listPanel.getWidth() - padding * 2 + 4, cardHeight, server, serverIcons);
				// Each card starts 110 units after the previous one, so the cards slide in one
				// after another.
				entry.setSlideDelay(i * 110);
				entry.addMouseButtonCallback((component, button) -> {
					if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT)
						return;

					long now = System.nanoTime();
					// Two left clicks on the same card within 400 ms join it; e.g. clicks 300 ms
					// apart join. Clearing lastClickedServer afterwards means a third click starts
					// a new pair.
					boolean secondClick = lastClickedServer == server && now - lastServerClickNanos <= 400_000_000L;
					lastClickedServer = server;
					lastServerClickNanos = now;
					selectServer((ServerListEntry) component);
					if (secondClick) {
						lastClickedServer = null;
						joinServer(server);
					}
				});
				// The passed second argument marks the restored selection differently from a click
				// selection.
				if (server == selectedServer)
					entry.setSelected(true, true);
				listPanel.addToList(entry);
			}
		});
	}

	private void updateServerEntrySlideAnimations() {
		if (listPanel == null)
			return;

		// Cards sit one level below the list panel's children; the scroll bar is skipped.
		for (GuiComponent child : listPanel.getChildren()) {
			if (child instanceof VerticalScrollBar)
				continue;
			for (GuiComponent componentChild : child.getChildren()) {
				if (!(componentChild instanceof ServerListEntry entry))
					continue;

				// Cards slide only while the list is unscrolled and the card's top is within
				// screen height; otherwise they sit at offset zero.
				if (componentChild.getY() <= client.getWindow().getScreenHeight() && listPanel.getScrollOffset() == 0) {
					entry.slideAnim.changeDirection(AnimationUtils.Direction.BACKWARDS);
					float progress = entry.slideAnim.calcPercent();
					if (progress <= 0.0F) {
						// Before the animation has progressed, the card is held fully off to the
						// left, its width plus 30 pixels.
						entry.setTranslateX(-(componentChild.getWidth() + 30));
						continue;
					}

					float smoothProgress = VecUtils.interpolate(progress, 0.51F, 0.82F, 0.0F, 0.99F);
					// Progress is reshaped by the curve, and the card is shifted left by the
					// remaining fraction of width plus 30; e.g. width 400 at smooth 0.5 gives
					// −215.
					entry.setTranslateX((int) -((1.0F - smoothProgress) * (componentChild.getWidth() + 30)));
					continue;
				}

				entry.setTranslateX(0);
				entry.slideAnim.changeDirection(AnimationUtils.Direction.BACKWARDS);
			}
		}
	}

	/**
	 * Marks only the clicked card as selected, clears every other card and shows the server in the
	 * detail panel.
	 */
	private void selectServer(ServerListEntry selectedEntry) {
		if (selectedEntry == null || selectedEntry.getServer() == null)
			return;
		selectedServer = selectedEntry.getServer();

		for (GuiComponent child : listPanel.getChildren()) {
			if (child instanceof VerticalScrollBar)
				continue;
			for (GuiComponent componentChild : child.getChildren()) {
				if (componentChild instanceof ServerListEntry entry)
					entry.setSelected(entry == selectedEntry);
			}
		}

		detail.showServer(selectedServer);
	}

	public void joinServer(ServerData server) {
		if (server == null || server.ip == null || !ServerAddress.isValidAddress(ViaServerAddress.withoutOverride(server.ip))) {
			Client.LOGGER.warn("Cannot connect to invalid server address: {}", server == null ? null : server.ip);
			return;
		}

		// Pings and icons are released before leaving the screen.
		serverPinger.removeAll();
		pingMirrors.clear();
		serverIcons.clear();
		String storedAddress = server.ip.trim();
		String baseAddress = ViaServerAddress.withoutOverride(storedAddress);
		boolean hasOverride = !storedAddress.equals(baseAddress);

		// Applies the saved override to the entry being joined before the address is chosen.
		ViaInstance.applyServerVersionOverride(server, storedAddress);
		// The override text is kept in the connection address only when address metadata is used;
		// otherwise only the bare host is parsed.
		String connectionAddress = hasOverride && ViaInstance.usesAddressMetadata() ? storedAddress : baseAddress;
		if (hasOverride && !ViaInstance.usesAddressMetadata() && !ViaInstance.VIA_FABRIC_PLUS_EXISTS) {
			Client.LOGGER.warn("ViaFabric is unavailable; connecting to {} without the saved protocol override", baseAddress);
		}

		ServerAddress address = ServerAddress.parseString(connectionAddress);
		// parseString yields the host "server.invalid" when it cannot parse the text, so that host
		// or a blank one stops the join.
		if ("server.invalid".equals(address.getHost()) || address.getHost().isBlank()) {
			Client.LOGGER.warn("Cannot parse server address: {}", connectionAddress);
			return;
		}

		SoundUtils.play("connect");
		// The new server list screen is the parent that connecting returns to.
		ConnectScreen.startConnecting(new JoinMultiplayerScreen(null), client, address, server, false, null);
	}

	private static List<String> viaVersionOptions() {
		List<String> versions = new ArrayList<>();
		for (ViaProtocols protocol : ViaProtocols.values())
			versions.add(protocol.name);
		return versions;
	}

	/**
	 * Editor options are "Global" followed by every protocol name, so index 0 means no per-server
	 * override.
	 */
	private static List<String> serverViaVersionOptions() {
		List<String> versions = new ArrayList<>();
		versions.add("Global");
		versions.addAll(viaVersionOptions());
		return versions;
	}

	@Override
	protected void onBack() {
		// Pings and cached icons are released before going back.
		serverPinger.removeAll();
		pingMirrors.clear();
		serverIcons.clear();
		super.onBack();
	}

	/**
	 * Only records the target and opens the confirmation; deletion happens when Delete is pressed.
	 */
	public void deleteServer(ServerData server) {
		if (server == null)
			return;

		pendingDeleteServer = server;
		deleteServerAlert.setFocused(true);
		deleteServerAlert.setOpen(true);
	}

	private void deleteServerData(ServerData server) {
		try {
			if (server == null)
				return;
			ServerList list = new ServerList(client);
			list.load();
			// Same check as editing: the position in servers must still hold the same name and
			// address on disk, or nothing is removed.
			int index = servers.indexOf(server);
			if (index < 0 || index >= list.size()) {
				Client.LOGGER.warn("Server to delete was not found: {}", server.ip);
				return;
			}

			ServerData persisted = list.get(index);
			if (!Objects.equals(persisted.ip, server.ip) || !Objects.equals(persisted.name, server.name)) {
				Client.LOGGER.warn("Server list changed while deleting {}", server.ip);
				return;
			}

			list.remove(persisted);
			list.save();
			reloadServers();
		} catch (RuntimeException exception) {
			Client.LOGGER.error("Failed to delete server {}", server.ip, exception);
		}
	}
}
