// Stand-in of the app's own REST and Socket.IO server (socket.io 2.x, Engine.IO 3) for runs and
// tests. Everything lives in memory; uploaded images go to a temp dir served under /uploads/.
// Start: cd stubs/server && npm install && node server.js   (env PORT, default 3000, 127.0.0.1)
'use strict';
const fs = require('fs'), os = require('os'), path = require('path'), http = require('http');
const crypto = require('crypto');
const express = require('express'), multer = require('multer');

const corporates = JSON.parse(fs.readFileSync(path.join(__dirname, 'corporates.json'), 'utf8'));
const UPLOADS = fs.mkdtempSync(path.join(os.tmpdir(), 'corporate-uploads-'));
const DEFAULT_IMAGE = '/uploads/default.png';
fs.writeFileSync(path.join(UPLOADS, 'default.png'), Buffer.from('iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==', 'base64'));

const users = [], tokens = {}, trips = [], places = [], queries = [], messages = [];
const ENDED = ['finished', 'cancelled'];
const ASSIGNED = ['informed', 'onway', 'arrived', 'started', 'inprogress', 'completed'];
const DRIVER_STATUSES = ['informed', 'onway', 'arrived', 'started', 'inprogress', 'completed', 'finished', 'cancelled'];
const DRIVERS = [
  { displayName: 'john carter', contactNumber: '+15550100101', rating: 4.6, car: { model: 'Toyota Camry', plate: 'KX-4521', type: 'sedan' } },
  { displayName: 'maria lopez', contactNumber: '+15550100102', rating: 4.9, car: { model: 'Chevrolet Suburban', plate: 'LM-7780', type: 'suv' } },
  { displayName: 'ahmed khan', contactNumber: '+15550100103', rating: 4.2, car: { model: 'Ford Transit', plate: 'WV-1190', type: 'wav' } }
];

const newId = () => crypto.randomBytes(12).toString('hex');
const ok = (message, extra) => Object.assign({ success: true, message }, extra);
const fail = (message) => ({ success: false, message });
const str = (v) => (v === undefined || v === null ? '' : String(v).trim());
const num = (v) => (v === '' || v === null || v === undefined || isNaN(Number(v)) ? null : Number(v));
const hash = (salt, pw) => crypto.createHash('sha256').update(salt + ':' + pw).digest('hex');
const validEmail = (e) => /^[^\s@]+@[^\s@]+\.[^\s@]+$/.test(e);
const byEmail = (e) => users.find((u) => u.email.toLowerCase() === e.toLowerCase());
const newest = (a, b) => b.created.localeCompare(a.created);
const userJson = (u) => ({ _id: u._id, displayName: u.displayName, email: u.email, contactNumber: u.contactNumber,
  profileImageURL: u.profileImageURL, roles: u.roles, cooperateCode: u.cooperateCode, company: u.company, created: u.created });

function issueToken(u) { const t = crypto.randomBytes(24).toString('hex'); tokens[t] = u._id; return t; }
function userByToken(t) { return users.find((u) => u._id === tokens[t]); }
function setPassword(u, pw) { u.salt = crypto.randomBytes(8).toString('hex'); u.hash = hash(u.salt, pw); }

// Stores image bytes (a Buffer, or base64 text with or without a data: prefix); returns its path.
function saveImage(data) {
  const buf = Buffer.isBuffer(data) ? data : Buffer.from(String(data).replace(/^data:[^,]*,/, ''), 'base64');
  if (!buf.length) return null;
  const name = newId() + (buf[0] === 0xff && buf[1] === 0xd8 ? '.jpg' : '.png');
  fs.writeFileSync(path.join(UPLOADS, name), buf);
  return '/uploads/' + name;
}

function distanceKm(lat1, lon1, lat2, lon2) {
  const r = (d) => (d * Math.PI) / 180, a = Math.sin(r(lat2 - lat1) / 2) ** 2 +
    Math.cos(r(lat1)) * Math.cos(r(lat2)) * Math.sin(r(lon2 - lon1) / 2) ** 2;
  return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
}
const round2 = (x) => Math.round(x * 100) / 100;

// ---------------- REST ----------------
const app = express();
const upload = multer({ storage: multer.memoryStorage(), limits: { fileSize: 10 * 1024 * 1024 } }).any();
app.use(express.urlencoded({ extended: false }));
app.use(express.json({ limit: '10mb' }));
app.use('/uploads', express.static(UPLOADS));

// Replies go out as 200 JSON with success true or false; a token the server doesn't know gets 401.
function authed(req, res) {
  const m = /^JWT\s+(\S+)$/.exec(str(req.headers.authorization));
  const u = m && userByToken(m[1]);
  if (!u) res.status(401).json(fail('User is not signed in'));
  return u;
}

app.post('/auth/signin', (req, res) => {
  const email = str(req.body.email), password = str(req.body.password), roles = str(req.body.roles);
  const u = byEmail(email);
  if (!u || u.hash !== hash(u.salt, password)) return res.json(fail('Invalid email or password'));
  if (roles && !u.roles.includes(roles)) return res.json(fail('This account cannot sign in as ' + roles));
  res.json(ok('Signed in', { user: userJson(u), token: issueToken(u) }));
});

app.post('/auth/signupcorporateapp', upload, (req, res) => {
  const b = req.body, email = str(b.email), password = str(b.password), displayName = str(b.displayName);
  const contactNumber = str(b.contactNumber), code = str(b.cooperateCode);
  if (!email || !password || !displayName || !contactNumber || !code)
    return res.json(fail('Name, email, password, contact number and corporate code are required'));
  if (!validEmail(email)) return res.json(fail('Email address is not valid'));
  const corp = corporates.find((c) => c.code.toLowerCase() === code.toLowerCase());
  if (!corp) return res.json(fail('Unknown corporate code'));
  if (byEmail(email)) return res.json(fail('Email already exists'));
  const file = (req.files || []).find((f) => f.fieldname === 'profileImageURL');
  const u = { _id: newId(), displayName, email, contactNumber, roles: [str(b.roles) || 'corporateapp'],
    cooperateCode: corp.code, company: corp.name, created: new Date().toISOString(),
    profileImageURL: (file && saveImage(file.buffer)) || DEFAULT_IMAGE };
  setPassword(u, password);
  users.push(u);
  res.json(ok('Account created', { user: userJson(u), token: issueToken(u) }));
});

app.post('/auth/forgot', (req, res) => {
  const email = str(req.body.email);
  if (!email) return res.json(fail('Email is required'));
  const u = byEmail(email);
  if (!u) return res.json(fail('No account is registered with ' + email));
  u.resetToken = crypto.randomBytes(16).toString('hex');
  res.json(ok('A password reset link was sent to ' + u.email));
});

app.put('/users', (req, res) => {
  const u = authed(req, res);
  if (!u) return;
  const displayName = str(req.body.displayName), email = str(req.body.email), contactNumber = str(req.body.contactNumber);
  if (!displayName || !email || !contactNumber) return res.json(fail('Name, email and contact number are required'));
  if (!validEmail(email)) return res.json(fail('Email address is not valid'));
  const other = byEmail(email);
  if (other && other !== u) return res.json(fail('Email already exists'));
  Object.assign(u, { displayName, email, contactNumber });
  res.json(ok('Profile updated', { user: userJson(u) }));
});

app.post('/users/password', (req, res) => {
  const u = authed(req, res);
  if (!u) return;
  const cur = str(req.body.currentPassword), nw = str(req.body.newPassword), ver = str(req.body.verifyPassword);
  if (u.hash !== hash(u.salt, cur)) return res.json(fail('Current password is incorrect'));
  if (!nw) return res.json(fail('New password is required'));
  if (nw !== ver) return res.json(fail('Passwords do not match'));
  setPassword(u, nw);
  res.json(ok('Password changed successfully'));
});

app.post('/users/picture', upload, (req, res) => {
  const u = authed(req, res);
  if (!u) return;
  const file = (req.files || []).find((f) => f.fieldname === 'newProfilePicture');
  const p = file && saveImage(file.buffer);
  if (!p) return res.json(fail('No picture was uploaded'));
  u.profileImageURL = p;
  res.json(ok('Profile picture updated', { user: userJson(u) }));
});

// Driver side (test/admin call): moves a trip and notifies its user's sockets.
app.post('/driver/trips/:id/status', (req, res) => {
  const t = trips.find((x) => x._id === req.params.id), st = str(req.body && req.body.jobStatus).toLowerCase();
  if (!t) return res.status(404).json(fail('Trip not found'));
  if (!DRIVER_STATUSES.includes(st)) return res.status(400).json(fail('Unknown job status ' + st));
  if (ENDED.includes(t.jobStatus)) return res.status(409).json(fail('Trip is already ' + t.jobStatus));
  if (!t.driver) {
    const d = DRIVERS[trips.indexOf(t) % DRIVERS.length];
    t.driver = { _id: newId(), displayName: d.displayName, contactNumber: d.contactNumber, rating: d.rating,
      profileImageURL: DEFAULT_IMAGE, driverCartype: t.jobCarType, car: d.car,
      latitude: t.jobOriginLatitude + 0.01, longitude: t.jobOriginLongitude + 0.01 };
  }
  if (['arrived', 'started'].includes(st)) Object.assign(t.driver, { latitude: t.jobOriginLatitude, longitude: t.jobOriginLongitude });
  if (st === 'finished') Object.assign(t.driver, { latitude: t.jobDestinationLatitude, longitude: t.jobDestinationLongitude });
  if (st === 'started') t.startTime = new Date().toISOString();
  t.jobStatus = t.status = st;
  t.__v++;
  const name = t.driver.displayName;
  const message = { onway: 'Your driver ' + name + ' is on the way', informed: 'Driver ' + name + ' is awaiting you',
    arrived: 'Your driver ' + name + ' has arrived', started: 'Your trip has started', inprogress: 'Your trip is in progress',
    completed: 'Your trip is completed', finished: 'Your trip has finished', cancelled: 'Your trip was cancelled by the driver' }[st];
  io.to('u:' + t.corporateapp).emit('corporateNotification', { success: true, jobStatus: st, corporateId: t._id, message });
  res.json(ok(message, { jobStatus: st }));
});

app.use((req, res) => res.status(404).json(fail('Not found: ' + req.method + ' ' + req.path)));
app.use((err, req, res, next) => res.status(400).json(fail(err.message))); // eslint-disable-line no-unused-vars

// ---------------- Socket.IO ----------------
const server = http.createServer(app);
const io = require('socket.io')(server);

function tripFor(u, id) { return trips.find((t) => t._id === str(id) && t.corporateapp === u._id); }
function addMessage(u, q, d) {
  const text = str(d.message), media = d.media ? saveImage(d.media) : '';
  if (!text && !media) return fail('Message is empty');
  const m = { _id: newId(), query: q._id, message: text, media: media || '', user: u._id, created: new Date().toISOString() };
  messages.push(m);
  return ok('Message sent', { queryMessage: m });
}
function newQuery(u, type, title, tripId, id) {
  const q = { _id: id || newId(), type, title, tripId: tripId || undefined, user: u._id, created: new Date().toISOString() };
  queries.push(q);
  return q;
}
function messageList(q) {
  return q ? ok('Messages', { queryMessages: messages.filter((m) => m.query === q._id) }) : fail('Query not found');
}
// A dispute has the _id of its trip: one per trip, opened by the first message on it.
function disputeFor(u, id, create) {
  let q = queries.find((x) => x._id === str(id) && x.type === 'dispute' && x.user === u._id);
  const t = !q && tripFor(u, id);
  if (t && create) q = newQuery(u, 'dispute', 'Dispute for trip ' + t.tripId, t._id, t._id);
  return q || (t ? { _id: t._id } : null);
}

const handlers = {
  createCorporateTrip(u, d) {
    const o = { lat: num(d.jobOriginLatitude), lon: num(d.jobOriginLongitude) }, e = { lat: num(d.jobDestinationLatitude), lon: num(d.jobDestinationLongitude) };
    if (!str(d.jobOriginAddress) || !str(d.jobDestinationAddress)) return fail('Pickup and drop-off addresses are required');
    for (const p of [o, e]) if (p.lat === null || p.lon === null || Math.abs(p.lat) > 90 || Math.abs(p.lon) > 180) return fail('Pickup and drop-off coordinates are required');
    if (!str(d.jobCarType)) return fail('Car type is required');
    const when = d.scheduleTime ? Date.parse(str(d.scheduleTime)) : Date.now();
    if (isNaN(when)) return fail('Schedule time is not valid');
    const km = distanceKm(o.lat, o.lon, e.lat, e.lon), pc = d.priorityClient || {}, now = new Date().toISOString();
    const t = { _id: newId(), tripId: String(100001 + trips.length), corporateapp: u._id, cooperate: u.cooperateCode, company: u.company,
      __v: 0, jobStatus: 'unassigned', status: 'unassigned', jobCarType: str(d.jobCarType), takeSignaturesOnly: d.takeSignaturesOnly === true || d.takeSignaturesOnly === 'true',
      jobOriginAddress: str(d.jobOriginAddress), jobOriginLatitude: o.lat, jobOriginLongitude: o.lon,
      jobDestinationAddress: str(d.jobDestinationAddress), jobDestinationLatitude: e.lat, jobDestinationLongitude: e.lon,
      distance: round2(km), milage: round2(km * 0.621371), time: Math.max(1, Math.round((km / 40) * 60)), copay: 0,
      jobPassengerNumber: num(d.jobPassengerNumber) || 1, coords: [o.lon, o.lat], created: now,
      scheduleTime: new Date(when).toISOString(), appointmentTime: new Date(when).toISOString(), isSchedule: when > Date.now() + 5 * 60000,
      handsOnAssistance: false, isMedical: false, note: str(d.note),
      priorityClient: { clientId: u._id, displayName: str(pc.displayName) || u.displayName, contactNumber: str(pc.contactNumber) || u.contactNumber, cellPhone: str(pc.contactNumber) || u.contactNumber } };
    trips.push(t);
    return ok('Your trip has been booked', { corporatetrips: t });
  },
  corporateTripsByStatus(u, d) {
    const s = str(d.status).toLowerCase(), mine = trips.filter((t) => t.corporateapp === u._id);
    const pick = { unassigned: (t) => !ENDED.includes(t.jobStatus), pending: (t) => !ENDED.includes(t.jobStatus),
      finished: (t) => ENDED.includes(t.jobStatus), history: (t) => ENDED.includes(t.jobStatus),
      inprogress: (t) => ASSIGNED.includes(t.jobStatus) }[s] || ((t) => t.jobStatus === s);
    return ok('Trips', { corporatetrips: mine.filter(pick).sort(newest) });
  },
  getCorporateTrips(u) { return ok('Trips', { corporatetrips: trips.filter((t) => t.corporateapp === u._id).sort(newest) }); },
  corporateTripsCount(u) {
    const mine = trips.filter((t) => t.corporateapp === u._id), n = (f) => mine.filter(f).length;
    return ok('Trip counts', { pending: n((t) => !ENDED.includes(t.jobStatus)), inprogress: n((t) => ASSIGNED.includes(t.jobStatus)),
      history: n((t) => ENDED.includes(t.jobStatus)), total: mine.length });
  },
  getCorporateTripById(u, d) {
    const t = tripFor(u, d.corporateId || d.tripId);
    return t ? ok('Trip', { corporatetrips: t }) : fail('Trip not found');
  },
  cancelCorporateTrip(u, d) {
    const t = tripFor(u, d.corporateId || d.tripId);
    if (!t) return fail('Trip not found');
    if (ENDED.includes(t.jobStatus)) return fail('Trip is already ' + t.jobStatus);
    t.jobStatus = t.status = 'cancelled';
    t.changeReason = 'Cancelled by client';
    return ok('Your trip has been cancelled');
  },
  submitCorporateTripSignature(u, d) {
    const t = tripFor(u, d.tripId || d.corporateId), rating = d.rating === undefined || d.rating === '' ? null : num(d.rating);
    if (!t) return fail('Trip not found');
    if (t.jobStatus !== 'finished') return fail('Trip is not finished yet');
    if (t.job && t.job.signatureImage) return fail('Trip is already signed');
    if (rating !== null && (rating < 0 || rating > 5)) return fail('Rating must be between 0 and 5');
    const img = d.signatureImage ? saveImage(d.signatureImage) : null;
    if (!img) return fail('Signature is required');
    t.job = { _id: newId(), signatureImage: img };
    if (rating !== null) t.rating = rating;
    return ok('Thank you, the trip is signed');
  },
  getSavedLocations(u) { return ok('Saved places', { savedplaces: places.filter((p) => p.user === u._id).map(placeJson) }); },
  saveLocation(u, d) {
    const p = placeFields(d);
    if (typeof p === 'string') return fail(p);
    places.push(Object.assign(p, { _id: newId(), user: u._id }));
    return ok('Place saved', { savedplaces: [placeJson(p)] });
  },
  updateSavedLocation(u, d) {
    const old = places.find((x) => x._id === str(d.savedplaceId) && x.user === u._id), p = placeFields(d);
    if (!old) return fail('Place not found');
    if (typeof p === 'string') return fail(p);
    Object.assign(old, p);
    return ok('Place updated', { savedplaces: [placeJson(old)] });
  },
  deleteSavedLocation(u, d) {
    const i = places.findIndex((x) => x._id === str(d.savedplaceId) && x.user === u._id);
    if (i < 0) return fail('Place not found');
    places.splice(i, 1);
    return ok('Place deleted');
  },
  getSupportQueries(u) { return ok('Queries', { queries: queries.filter((q) => q.user === u._id).sort(newest) }); },
  getCorporateDisputes(u) { return ok('Disputes', { disputes: queries.filter((q) => q.user === u._id && q.type === 'dispute').sort(newest) }); },
  newCorporateSupportQuery(u, d) {
    const title = str(d.title || d.subject), text = str(d.message || d.description || d.query);
    if (!title && !text) return fail('Please describe your query');
    if (d.tripId && !tripFor(u, d.tripId)) return fail('Trip not found');
    const q = newQuery(u, 'support', title || text.slice(0, 60), str(d.tripId));
    if (text || d.media) addMessage(u, q, { message: text, media: d.media });
    return ok('Your query has been sent', { query: q });
  },
  getCorporateQueryMessages(u, d) { return messageList(queries.find((q) => q._id === str(d.queryId) && q.user === u._id)); },
  // Without a queryId the message opens a new support query.
  newCorporateQueryMessage(u, d) {
    if (!str(d.queryId)) return str(d.message) ? addMessage(u, newQuery(u, 'support', str(d.message).slice(0, 60)), d) : fail('Message is empty');
    const q = queries.find((x) => x._id === str(d.queryId) && x.user === u._id);
    return q ? addMessage(u, q, d) : fail('Query not found');
  },
  getCorporateDisputeMessages(u, d) { return messageList(disputeFor(u, d.queryId, false)); },
  newCorporateDispute(u, d) {
    if (!str(d.message) && !d.media) return fail('Message is empty');
    const q = disputeFor(u, d.queryId, true);
    return q ? addMessage(u, q, d) : fail('Trip not found');
  },
  updateClientLocation(u, d) {
    const lat = num(d.latitude), lon = num(d.longitude);
    if (lat === null || lon === null) return fail('Latitude and longitude are required');
    u.location = { latitude: lat, longitude: lon, hasBearing: !!d.hasBearing, bearing: num(d.bearing) || 0, updated: new Date().toISOString() };
    return ok('Location updated');
  }
};
function placeFields(d) {
  const p = { title: str(d.title), address: str(d.address), latitude: num(d.latitude), longitude: num(d.longitude) };
  if (!p.title) return 'Address label is required';
  if (!p.address || p.latitude === null || p.longitude === null) return 'Please add your location';
  return p;
}
const placeJson = (p) => ({ _id: p._id, title: p.title, address: p.address, latitude: p.latitude, longitude: p.longitude });

io.on('connection', (socket) => {
  const u = userByToken(str(socket.handshake.query.auth_token));
  if (!u) {
    socket.emit('Unauthorized', fail('Invalid or missing auth token'));
    return socket.disconnect();
  }
  socket.join('u:' + u._id);
  for (const name of Object.keys(handlers)) {
    socket.on(name, (data) => {
      let d = data;
      try { if (typeof d === 'string') d = JSON.parse(d); } catch (e) { d = {}; }
      let r;
      try { r = handlers[name](u, d || {}); } catch (e) { r = fail(e.message); }
      socket.emit(name, r);
    });
  }
});

const PORT = Number(process.env.PORT) || 3000;
server.listen(PORT, '127.0.0.1', () => console.log('stand-in server on http://127.0.0.1:' + PORT + '/ (uploads in ' + UPLOADS + ')'));
